package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.AwardsFragment

/** Hosts AwardsFragment, which makes its own toolbar the action bar, hence the NoActionBar theme. */
class AwardsActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate builds the window; the fragment's toolbar
        // cannot replace an existing action bar.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, AwardsFragment()).commit()
        }
    }
}
