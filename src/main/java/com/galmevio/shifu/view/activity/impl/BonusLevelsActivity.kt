/*
 * Shows BonusLevelsFragment in the shared host layout.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.BonusLevelsFragment

/** The list of bonus levels, opened from the profile. */
class BonusLevelsActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host_d2)
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and adding again would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, BonusLevelsFragment())
                    .commit()
        }
    }
}
