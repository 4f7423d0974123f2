/*
 * Shows the reviews of one product and hands all decisions to an injected presenter. onCreateView
 * binds the views, sets up the toolbar and list, and then binds the presenter with the product id
 * from the hosting activity's extras. The presenter reports back through the contract methods,
 * which fill the count, list, average and per-rating bars, open the add-review screen or show
 * dialogs. A review added in AddReviewFragment comes back through onActivityResult and goes to the
 * presenter. One progress dialog field is shared by showProgress and hideProgress.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IReviewsPresenter
import com.galmevio.shifu.presenter.contracts.IReviewsContract
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.adapter.adapters.ReviewsAdapter
import com.galmevio.shifu.view.adapter.decoration.ReviewItemDecoration
import com.galmevio.shifu.view.customView.FlexibleToolbar

class ReviewsFragment : Fragment(), FlexibleToolbar.OnToolbarEventObserver, IReviewsContract {

    @BindView(R.id.flexible_tool_bar)
    lateinit var mFlexibleToolbar: FlexibleToolbar
    @BindView(R.id.recycler_reviews)
    lateinit var mRecyclerViewItems: RecyclerView
    @BindView(R.id.progress_1)
    lateinit var mProgress1: ProgressBar
    @BindView(R.id.progress_2)
    lateinit var mProgress2: ProgressBar
    @BindView(R.id.progress_3)
    lateinit var mProgress3: ProgressBar
    @BindView(R.id.progress_4)
    lateinit var mProgress4: ProgressBar
    @BindView(R.id.progress_5)
    lateinit var mProgress5: ProgressBar
    @BindView(R.id.text_view_average_value)
    lateinit var mTvAverageValue: TextView
    @BindView(R.id.tv_reviews_count)
    lateinit var mTvReviewsCount: TextView
    private lateinit var mAdapter: ReviewsAdapter

    private var progressDialog: ProgressDialog? = null

    /**
     * Resolved from the Kodein container when the fragment object is constructed, before any view
     * exists.
     */
    private val mPresenter: IReviewsPresenter = KodeinX.kodein.instance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reviews, container, false)
        ButterKnife.bind(this, view)

        val title = getString(R.string.fragment_reviews_title)
        val addReview = getString(R.string.fragment_reviews_add_review)

        mFlexibleToolbar
            .setImageStyle(R.drawable.ic_back_arrow, title, addReview)

        mFlexibleToolbar.setOnToolbarEventObserver(this)
        // The count shows zero until the presenter delivers reviews through showReviews.
        mTvReviewsCount.text = view.context.getString(R.string.fragment_reviews_review_count, 0)
        mAdapter = ReviewsAdapter()

        mRecyclerViewItems.addItemDecoration(ReviewItemDecoration())
        mRecyclerViewItems.layoutManager = LinearLayoutManager(view.context)
        mRecyclerViewItems.adapter = mAdapter

        // Runs after the views and adapter are set, so callbacks from the presenter find them
        // ready. The non-null assertions throw if there is no activity, no extras or no
        // "product_id" string.
        mPresenter.bindView(this, activity!!.intent.extras!!.getString("product_id")!!)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with bindView in onCreateView, so each created view gets its own binding.
        mPresenter.unbindView()
    }

    // 1: back button, 2: add review button
    override fun onToolbarItemClick(eventType: Int) {
        // Any other event code is ignored.
        when (eventType) {
            1 -> mPresenter.onBtnCloseClick()
            2 -> mPresenter.onBtnAddReviewClick()
        }
    }


    override fun close() {
        activity?.onBackPressed()
    }

    override fun showAddReview() {
        // The add screen is added over the container and put on the back stack, so back returns
        // here. Setting this fragment as its target with request code 0 lets its result reach
        // onActivityResult. Nothing happens if fragmentManager is null.
        fragmentManager?.beginTransaction()?.apply {
            add(R.id.fragment_container, AddReviewFragment().apply {
                setTargetFragment(this@ReviewsFragment, 0)
            })
        }?.addToBackStack(null)
            ?.commit()
    }

    override fun showNeedLoginMsg() {
        // Shown only while attached to an activity. OK starts LogInActivity.
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.fragment_reviews_need_login)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activity!!.startActivity(Intent(activity!!, LogInActivity::class.java))
                }
                .show()
        }
    }

    override fun showReviews(reviews: List<Review>) {
        // If the fragment has no context, the text is set to null.
        mTvReviewsCount.text = context?.getString(R.string.fragment_reviews_review_count, reviews.size)
        mAdapter.setItems(reviews)
    }

    override fun showAverageValue(value: Double) {
        // Keeps one decimal place with the default locale, e.g. 3.66 becomes "3.7".
        mTvAverageValue.text = String.format("%.1f", value)
    }

    override fun showRatingPercent(percent: Double, rating: Int) {
        when (rating) {
            // The percent is truncated, e.g. 66.7 sets the bar to 66. Ratings outside 1 to 5
            // change nothing.
            1 -> mProgress1.progress = percent.toInt()
            2 -> mProgress2.progress = percent.toInt()
            3 -> mProgress3.progress = percent.toInt()
            4 -> mProgress4.progress = percent.toInt()
            5 -> mProgress5.progress = percent.toInt()
        }
    }

    override fun showErrorAddingReview() {
        activity?.let { activity ->
            AlertDialog
                .Builder(activity)
                .setMessage(R.string.fragment_reviews_error_adding_review)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun showProgress() {
        // Creating the dialog only when none exists means repeated calls show a single dialog.
        if (progressDialog == null) {
            activity?.let { activity ->
                progressDialog = ProgressDialog(activity).apply {
                    setTitle(R.string.please_wait)
                    setMessage(activity.getString(R.string.loadings))
                    show()
                    // The user cannot dismiss it, so it closes only through hideProgress.
                    setCancelable(false)
                }
            }
        }
    }

    override fun hideProgress() {
        progressDialog?.let {
            it.cancel()
            // Clearing the field lets the next showProgress build a new dialog.
            progressDialog = null
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request and result codes are not checked. The intent must carry a "review" Parcelable,
        // or the assertions throw.
        val review = data!!.getParcelableExtra<Review>("review")!!

        mPresenter.onReviewAdded(review)
    }
}
