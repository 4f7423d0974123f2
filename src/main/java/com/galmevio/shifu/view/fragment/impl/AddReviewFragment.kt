/*
 * Screen for writing a review: a rating bar and a comment field, with a toolbar whose back and
 * send taps are handed to the presenter. The presenter is bound once the views exist in
 * onCreateView and unbound in onDestroyView, so it can only call back while the views are alive.
 * It reads the input through getRating and getComment and answers by showing a message dialog,
 * closing, or closing with a finished Review that goes back to the target fragment.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IAddReviewPresenter
import com.galmevio.shifu.presenter.contracts.IAddReviewContract
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.customView.MaterialRatingBar
import kotlin.math.roundToInt

class AddReviewFragment : Fragment(), FlexibleToolbar.OnToolbarEventObserver, IAddReviewContract {

    /**
     * Resolved from the Kodein container when the fragment is constructed, before any view exists;
     * bindView later links it to this screen.
     */
    private val mPresenter: IAddReviewPresenter = KodeinX.kodein.instance()

    @BindView(R.id.flexible_tool_bar)
    lateinit var mFlexibleToolbar: FlexibleToolbar
    @BindView(R.id.et_review)
    lateinit var mEtReview: EditText
    @BindView(R.id.rating_bar)
    lateinit var mRatingBar: MaterialRatingBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_review, container, false)

        // Must run before the toolbar calls below, because the lateinit fields stay unset until
        // ButterKnife fills them from the inflated view.
        ButterKnife.bind(this, view)

        val title = getString(R.string.fragment_add_review_title)
        val btnText = getString(R.string.fragment_add_review_send)
        mFlexibleToolbar.setImageStyle(R.drawable.ic_back_arrow, title, btnText)
        mFlexibleToolbar.setOnToolbarEventObserver(this)

        mPresenter.bindView(this)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.unbindView()
    }

    /**
     * Any event code other than the two handled ones is ignored.
     */
    override fun onToolbarItemClick(eventType: Int) {
        // 1: back arrow tapped, 2: send button tapped
        when (eventType) {
            1 -> mPresenter.onBtnCloseClick()
            2 -> mPresenter.onBtnAddReviewClick()
        }
    }

    override fun close() {

        // The keyboard is hidden first, using the focused view's window token, so it does not stay
        // open over the previous screen. Nothing is hidden if no view has focus.
        val view = activity?.currentFocus
        if (view != null) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        activity?.onBackPressed()
    }

    override fun closeWithResult(review: Review) {

        // The review is handed straight to the target fragment's onActivityResult with request and
        // result codes 0, as a Parcelable extra under the key "review". Only then is the screen
        // closed.
        targetFragment!!.onActivityResult(0, 0, Intent().putExtra("review", review as Parcelable))
        close()
    }

    override fun getRating(): Int {
        // The bar's float rating is rounded to the nearest whole number, so 3.5 becomes 4 and 2.4
        // becomes 2.
        return mRatingBar.rating.roundToInt()
    }

    override fun getComment(): String {
        return mEtReview.text.toString()
    }

    override fun showRateItMsg() {

        // The dialogs are skipped when the fragment is no longer attached to an activity.
        activity?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_add_review_msg_rate)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun showAddReviewMsg() {

        activity?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_add_review_msg_add_review)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }
}
