/*
 * Shows the language-change layout, with the locale applied by LocaleActivity before creation, and
 * adds no behaviour of its own.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity

class ChangeLanguageActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_language)
    }
}
