/*
 * Collects a food rating and a courier rating for an order through two pairs of toggle buttons, 1
 * or 5, and the presenter sends them. The two buttons in each pair act as alternatives. A click
 * unchecks the partner, briefly disables it and re-checks whether sending is allowed. Sending
 * needs one choice in each pair. The presenter is bound after the views are bound in onCreateView
 * and unbound in onDestroyView. Through this contract it reads the ratings and drives the progress
 * dialog, the error toast and closing. The NSP, suggestions and call-center values are always 0 or
 * empty here.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IOrderReviewPresenter
import com.galmevio.shifu.presenter.contracts.IOrderReviewContract
import com.galmevio.shifu.view.activity.impl.MainActivity

open class OrderReviewFragment : Fragment(), IOrderReviewContract {


    /**
     * Resolved when the fragment is constructed; open so a subclass can provide a different
     * presenter.
     */
    @get:Suppress("LeakingThis")
    protected open val presenter: IOrderReviewPresenter = KodeinX.kodein.instance()

    @BindView(R.id.btn_send_review)
    lateinit var bntSendReview: View

    @BindView(R.id.btn_send_review_background)
    lateinit var bntSendReviewBackground: View

    // Food grades
    @BindView(R.id.bnt_rate_food_one)
    lateinit var bntRateFoodOne: ToggleButton

    @BindView(R.id.bnt_rate_food_five)
    lateinit var bntRateFoodFive: ToggleButton

    // Courier grades
    @BindView(R.id.bnt_rate_courier_one)
    lateinit var bntRateCourierOne: ToggleButton

    @BindView(R.id.bnt_rate_courier_five)
    lateinit var bntRateCourierFive: ToggleButton

    private lateinit var ctx: Context

    private var progressDialog: ProgressDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_review, null, false)
        ButterKnife.bind(this, view)

        ctx = view.context

        // Binding comes after ButterKnife, so views exist when the presenter calls back.
        this.presenter.bindView(this)

        // Send stays disabled until both groups have a rating; checkCanSendReview changes it after
        // that.
        bntSendReview.isEnabled = false

        return view
    }

    /**
     * The dialog is dismissed before teardown so it does not outlive the view.
     */
    override fun onDestroyView() {
        hideProgress()
        super.onDestroyView()
        this.presenter.unbindView()
    }


    /**
     * 0 means no choice. Five is checked first, but the click handler keeps at most one button per
     * pair checked.
     */
    override fun getFoodRating(): Int {
        return when {
            bntRateFoodFive.isChecked -> 5
            bntRateFoodOne.isChecked -> 1
            else -> 0
        }
    }

    override fun getCourierRating(): Int {
        return when {
            bntRateCourierFive.isChecked -> 5
            bntRateCourierOne.isChecked -> 1
            else -> 0
        }
    }

    override fun close() {
        val activity = activity
        if (activity != null) {
            val intent = Intent(activity.applicationContext, MainActivity::class.java)
            intent.addFlags(0)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun showErrorMsg() {
        Toast.makeText(context, R.string.fragment_reviews_error_adding_review, Toast.LENGTH_LONG).show()
    }


    /**
     * The null check stops a second dialog from stacking. It cannot be cancelled, so the user
     * waits until the presenter hides it.
     */
    override fun showProgress() {
        if (progressDialog == null) {
            val dialog = ProgressDialog(ctx)
            dialog.setTitle(R.string.please_wait)
            dialog.setMessage(ctx.getString(R.string.loadings))
            dialog.setCancelable(false)
            dialog.show()
            progressDialog = dialog
        }
    }

    override fun hideProgress() {
        progressDialog?.cancel()
        // Cleared so the next showProgress builds a new dialog.
        progressDialog = null
    }

    override fun getNSP(): Int {
        return 0
    }

    override fun getSuggestions(): String {
        return ""
    }

    override fun getCallCenterRating(): Int {
        return 0
    }


    // region BUTTONS

    @OnClick(R.id.btn_send_review)
    fun onBtnSendReviewClick() {
        this.presenter.onBtnSendReviewClick()

    }

    @OnClick(R.id.btn_close)
    fun onBtnCloseClick() {
        this.presenter.onBtnCloseClick()

    }

    @OnClick(R.id.bnt_rate_food_one, R.id.bnt_rate_food_five, R.id.bnt_rate_courier_one, R.id.bnt_rate_courier_five)

    fun onBntRateClick(view: View) {

        // Only the four rating toggles are wired to this handler, so the cast holds.
        val btnRate = view as ToggleButton

        this.runBtnRateAnim(btnRate)

        // Finds the other button of the same group; for example, food-one maps to food-five.
        var uncheckBtnRate: ToggleButton? = null
        when (btnRate.id) {
            R.id.bnt_rate_food_one -> {
                uncheckBtnRate = this.bntRateFoodFive
            }
            R.id.bnt_rate_food_five -> {
                uncheckBtnRate = this.bntRateFoodOne
            }
            R.id.bnt_rate_courier_one -> {
                uncheckBtnRate = this.bntRateCourierFive
            }
            R.id.bnt_rate_courier_five -> {
                uncheckBtnRate = this.bntRateCourierOne
            }
        }

        if (uncheckBtnRate != null) {

            // The partner's animation is replayed only when it actually changes state.
            if (uncheckBtnRate.isChecked) {
                uncheckBtnRate.isChecked = false

                this.runBtnRateAnim(uncheckBtnRate)
            }

            // The partner is disabled and re-enabled 500 ms later on a Handler. For example,
            // tapping food-one while food-five is checked unchecks food-five, animates it, and
            // locks it for half a second.
            uncheckBtnRate.isEnabled = false

            val btnToEnable: ToggleButton = uncheckBtnRate
            Handler().postDelayed({ btnToEnable.isEnabled = true }, 500)
        }

        // A second tap on a checked toggle unchecks it, so this can also disable sending again.
        checkCanSendReview()
    }

    private fun runBtnRateAnim(btn: ToggleButton) {
        // The background must be a LayerDrawable whose first layer is a StateListDrawable with an
        // AnimatedVectorDrawable as its current state; otherwise these casts throw.
        val layerDrawable = btn.background as LayerDrawable
        val bodyDrawable = layerDrawable.getDrawable(0) as StateListDrawable
        val vectorDrawable = bodyDrawable.current as AnimatedVectorDrawable
        vectorDrawable.start()
    }

    private fun checkCanSendReview() {
        // For example, food-five plus courier-one enables sending, while food-five alone leaves it
        // disabled.
        val canSend = (this.bntRateFoodOne.isChecked || this.bntRateFoodFive.isChecked)
                && (this.bntRateCourierOne.isChecked || this.bntRateCourierFive.isChecked)


        this.bntSendReview.isEnabled = canSend
        this.bntSendReviewBackground.isEnabled = canSend
    }

    // endregion
}
