/*
 * Displays a booking description passed in through the fragment arguments and offers two actions:
 * finishing the hosting activity, or sending the description plus a link from Constants to any app
 * that accepts plain text. newInstance creates it with the description stored under the
 * DESCRIPTION key.
 */
package com.galmevio.shifu.view.fragment.impl

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.galmevio.shifu.R
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.utils.constants.Constants

/** Shown after a table is booked: the booking summary, share and close. */
class ReservationAcceptedFragment : BaseFragment() {

    @BindView(R.id.description) lateinit var tvDescription: TextView

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_reservation_accepted

    override fun init(v: View) {
        // With no arguments or no DESCRIPTION entry the text is set to null, which shows as empty.
        tvDescription.text = arguments?.getString(DESCRIPTION)
    }

    @OnClick(R.id.btn_close)
    fun onBtnCloseClick() {
        activity?.finish()
    }

    @OnClick(R.id.share)
    fun onBtnShareClick() {
        // A null link becomes an empty string, so the shared text then ends with a bare newline.
        val text = tvDescription.text.toString() + "\n" + (Constants.getInstance().branchLink ?: "")
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text), getString(R.string.btn_share)))
    }

    companion object {
        private const val DESCRIPTION = "description"

        /**
         * The description goes into the arguments Bundle so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(description: String) = ReservationAcceptedFragment().apply {
            arguments = Bundle().apply { putString(DESCRIPTION, description) }
        }
    }
}
