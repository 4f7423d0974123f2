package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.fragment.impl.LogInFragment

/**
 * "Please log in" screen: hosts [LogInFragment], whose button leads on to [RegistrationActivity].
 */
class LogInActivity : BaseActivity(AppCompatActivity()) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_in)
        // Runs after setContentView, since the fragment goes into that layout's
        // fragment_container.
        setupUi()
    }

    override fun setupUi() {
        // After recreation the fragment manager restores the fragment itself.
        if (supportFragmentManager.fragments.isEmpty())
            showFragment(this, LogInFragment(), R.id.fragment_container, null, false)
    }

    /**
     * Started with a cleared stack (after signing out) nothing lies below this screen, so the
     * menu is started again; otherwise the screen that asked for the log-in is shown.
     */
    fun close() {
        if (isTaskRoot) runActivity(MainActivity::class.java, true) else finish()
    }
}
