package com.galmevio.shifu.view.activity.impl

import android.os.Bundle

import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.BonusLevelFragment

/**
 * The loyalty card (toolbar QR button). BonusLevelFragment adds the level list into the same
 * container, on the back stack.
 */
class BonusLevelActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host_d2)
        // Only on first creation; after recreation the fragment manager restores the fragment and
        // its back stack itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, BonusLevelFragment())
                    .commit()
        }
    }
}
