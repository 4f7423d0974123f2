package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory

/**
 * Hosts the log-in steps: phone number (factory id 1), code (37) and registration (2), all shown
 * in [containerRegistration].
 */
class RegistrationActivity : BaseActivity(AppCompatActivity()) {

    /**
     * The toolbar is looked up again on every access, so it only resolves after setContentView.
     */
    val toolbar: FlexibleToolbar
        get() = findViewById(R.id.flexibleToolBar)

    val containerRegistration: Int
        get() = R.id.containerRegistration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        setupUi()
    }

    override fun setupUi() {
        // After recreation, the fragment manager already holds the restored step. Returning here
        // keeps a fresh phone step from being stacked over it.
        if (supportFragmentManager.fragments.isNotEmpty()) return
        // A phone number handed over by the checkout goes on to the phone step, which then asks
        // whether it is the user's number.
        val args = intent.getStringExtra(PHONE)?.let { phone -> Bundle().apply { putString(PHONE, phone) } }
        // With no phone extra, args is null and the phone step starts blank.
        showFragment(this, FragmentFactory.getInstance().createFragment(1), containerRegistration, args, false)
    }

    private companion object {
        const val PHONE = "Phone"
    }
}
