/*
 * Table reservation screen for a logged-in user. It checks the stored user number first; if it is
 * empty, it opens LogInActivity and closes itself. Otherwise it hosts ReservationTableFragment and
 * later swaps in the accepted screen.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.Intent
import android.os.Bundle

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.activity.base.LocaleActivity
import com.galmevio.shifu.view.fragment.impl.ReservationAcceptedFragment
import com.galmevio.shifu.view.fragment.impl.ReservationTableFragment

/**
 * Table reservation (toolbar event 15): the form, then the accepted screen. Only for a logged-in
 * user; without one it opens the log-in screen instead.
 */
class ReservationTableActivity : LocaleActivity() {

    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty number is taken as not logged in; finish keeps back navigation from returning
        // here, and return skips the layout setup.
        if (preferencesManager.userNumber.isEmpty()) {
            startActivity(Intent(this, LogInActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_fragment_host_d2)
        // After recreation the fragment manager restores the form itself, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, ReservationTableFragment())
                    .commit()
        }
    }

    fun showReservationAccepted(description: String) {
        // Allowing state loss lets the swap happen even after state was saved, at the cost that
        // such a swap may be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ReservationAcceptedFragment.newInstance(description))
                .commitAllowingStateLoss()
    }
}
