/*
 * Shows a log-in screen whose button starts RegistrationActivity and whose close view hands off to
 * the hosting activity; the views arrive through ButterKnife annotations.
 */
package com.galmevio.shifu.view.fragment.impl

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import butterknife.BindView
import butterknife.OnClick
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.RegistrationActivity
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.galmevio.shifu.view.fragment.base.BaseFragment

/**
 * Offers the log-in by SMS code; closing leaves it to [LogInActivity.close].
 */
class LogInFragment : BaseFragment() {
    @BindView(R.id.logInButton)
    lateinit var mLoginButton: RoundedCornersButton
    @BindView(R.id.logo)
    lateinit var mLogo: AppCompatImageView

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_log_in

    override fun init(v: View) {
        // Starts RegistrationActivity without finishing the current activity.
        mLoginButton.setOnClickListener { startActivity(Intent(activity, RegistrationActivity::class.java)) }
    }

    /**
     * The cast throws ClassCastException unless the fragment is hosted by a LogInActivity.
     */
    @OnClick(R.id.close)
    fun onClick() {
        (activity as LogInActivity).close()
    }
}
