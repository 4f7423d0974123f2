/*
 * Shows AboutUsFragment in the shared host layout.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.AboutUsFragment

/** Phones, addresses, working hours and the delivery zone page (Settings "about us"). */
class AboutUsActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host_d2)
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, AboutUsFragment())
                    .commit()
        }
    }
}
