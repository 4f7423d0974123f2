/*
 * Shows discounted products in a ViewPager with a pull-to-refresh wrapper and a horizontally
 * scrolling dot indicator. The presenter loads promotions, and the results arrive back as EventBus
 * events that rebuild the pager. The bus is registered in onResume and unregistered in
 * onDestroyView. onPause disposes running animations, unbinds the presenter and saves the pager
 * state, which onResume restores before it requests fresh data. Each page change runs a short
 * timed animation that keeps the selected dot visible in the indicator's scroll view.
 */
package com.galmevio.shifu.view.fragment.impl

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.github.salomonbrys.kodein.instance
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.PromotionsPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.adapters.PromotionsAdapter
import com.galmevio.shifu.view.dialog.ShowAlert
import com.galmevio.shifu.view.event_manager.callback.EventShowAlert
import com.galmevio.shifu.view.event_manager.callback.EventToFabric
import com.galmevio.shifu.view.event_manager.callback.SetPromotions
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PromotionsFragment : BaseFragment() {
    private val firebaseAnalytics: FirebaseAnalytics = KodeinX.kodein.instance()
    private val mPromotionsPresenter: PromotionsPresenter = KodeinX.kodein.instance()
    private var mBundleViewState: Bundle? = null
    /**
     * Holds the listener added by the last setViewPager call so that a later call can remove it
     * first.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    private val keyState = "view_state"
    override fun setLayoutRes(): Int {
        return R.layout.fragment_promotions
    }

    open override fun inject() {}
    override fun init(v: View) {
        mPromotionsPresenter.setView(this)
        (activity as MainActivity?)!!.toolbar.setTextStyle(getString(R.string.promotions), "", "")
        refreshPromotions.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            mPromotionsPresenter.getPromotions()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPromotionsPresenter.unbindView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // onPause does not unregister, so this check stops a second registration when the fragment
        // resumes again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Set only by onPause, so the first resume has nothing to restore. Restore failures are
        // swallowed and the pager keeps its default page.
        if (mBundleViewState != null) {
            try {
                val parcelable = mBundleViewState!!.getParcelable<Parcelable>(keyState)
                viewPager.onRestoreInstanceState(parcelable)
            } catch (ignored: Exception) {
            }
        }
        // Shows the spinner at once; onPromotionsSets or showError clears it.
        refreshPromotions.isRefreshing = true
        mPromotionsPresenter.getPromotions()
    }

    override fun onPause() {
        super.onPause()
        // Stops any dot-scroll animation still in flight, so it cannot touch the views after the
        // pause.
        disposables.dispose()
        mPromotionsPresenter.unbindView()
        mBundleViewState = Bundle()
        try {
            val p = viewPager.onSaveInstanceState()
            mBundleViewState!!.putParcelable(keyState, p)
        } catch (ignored: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShowAlert(eventShowAlert: EventShowAlert) {
        // A positive answer records MENU_ID as the first fragment and then opens the log-in
        // screen; cancelling does nothing.
        val showAlert = ShowAlert(object : ShowAlert.AlertCallback {
            open override fun onSuccess(mBoolean: Boolean) {
                if (mBoolean) {
                    MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID)
                    (activity as BaseActivity?)!!.runActivity(LogInActivity::class.java, false)
                }
            }
        })
        if (eventShowAlert.isWish) {
            showAlert.showCustomAlert(activity!!, getString(R.string.please_authorization_wish), getString(android.R.string.ok), getString(R.string.cancel))
        } else {
            showAlert.showCustomAlert(activity!!, getString(R.string.please_authorization), getString(android.R.string.ok), getString(R.string.cancel))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPromotionsSets(setPromotions: SetPromotions) {
        refreshPromotions.isRefreshing = false
        // A null or empty list from the event goes to the empty-state branch of setViewPager.
        setViewPager(setPromotions.getmDiscountProductList())
    }

    private fun setViewPager(mDiscountProductList: List<Product>?) {
        if (mDiscountProductList != null && !mDiscountProductList.isEmpty()) {
            mEmptyPromotions.visibility = View.GONE
            val pagerAdapter = PromotionsAdapter(activity!!
                    , mDiscountProductList
                    , mPromotionsPresenter.basketUseCase
                    , mPromotionsPresenter.preferencesManager)
            viewPager.adapter = pagerAdapter
            dotsIndicator.setViewPager(viewPager)
            // Without this removal each refresh would stack another listener holding an older list
            // and counters.
            mPageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
            val pageChangeListener = object : ViewPager.OnPageChangeListener {
                private val itemsCount = mDiscountProductList.size
                private var center = 0
                private val dotWidth: Float
                private val spacing: Float
                private val dotItemWidth: Float
                private var pos = 0
                private var scroll = false
                // Scrolls the dot strip over 30 steps, 20 ms apart (about 600 ms). The target is
                // dotItemWidth times (pos - center ± 1/(30 - step)), where pos is the previous
                // page. With dotItemWidth 40, pos 3 and center 2, moving forward runs x from about
                // 41.3 up to 80. The zip with interval sets the timing, and the range limits it to
                // 30 emissions.
                override fun onPageSelected(position: Int) {
                    val listener = this
                    Observable.range(0, 30)
                            .zipWith(Observable.interval(20, TimeUnit.MILLISECONDS), BiFunction { integer: Int?, aLong: Long? -> integer!! })
                            .subscribe(Consumer { integer: Int ->
                                val x = if (position > pos) dotItemWidth * (pos - center + 1f / (30 - integer)) else dotItemWidth * (pos - center - 1f / (30 - integer))
                                if (scroll) {
                                    svDotsIndicator.smoothScrollTo(x.toInt(), 0)
                                }
                            }, Consumer { throwable: Throwable? -> }, Action {
                                listener.pos = position
                                // Counts how many dots fit across the visible strip. Example: a
                                // width of 200 with dotItemWidth 40 gives n = 5 and center = 2,
                                // and with 10 items scrolling is on only for pos 2 through 8.
                                val n = Math.rint((svDotsIndicator.width / dotItemWidth).toDouble()).toInt()
                                // When every dot already fits, center and scroll keep their
                                // earlier values, which start at 0 and false, so the strip does
                                // not scroll.
                                if (n < mDiscountProductList.size) {
                                    center = (n - 1) / 2
                                    scroll = pos > center - 1 && pos < itemsCount - (center - 1)
                                }
                            }).let { disposables.add(it) }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {
                    // Pull-to-refresh is enabled only while the pager is idle, so a horizontal
                    // swipe cannot start a refresh.
                    enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
                }

                init {
                    dotWidth = resources.getDimension(R.dimen.size_fragment_promotion_dot)
                    spacing = resources.getDimension(R.dimen.spacing_fragment_promotion_dot)
                    // Each dot takes its own size plus spacing on both sides.
                    dotItemWidth = dotWidth + spacing * 2
                }
            }
            mPageChangeListener = pageChangeListener
            viewPager.addOnPageChangeListener(pageChangeListener)
        } else {
            // Clearing the adapter drops the old pages when the new list is null or empty.
            viewPager.adapter = null
            mEmptyPromotions.visibility = View.VISIBLE
        }
    }

    fun enableDisableSwipeRefresh(enable: Boolean) {
        refreshPromotions.isEnabled = enable
    }

    fun showError() {
        // Clears the spinner that onResume or a swipe started.
        if (refreshPromotions.isRefreshing) {
            refreshPromotions.isRefreshing = false
        }
        // The view can be gone if the error arrives after onDestroyView; in that case no Snackbar
        // is shown.
        if (view != null) {
            Snackbar.make(view!!, getString(R.string.get_promo_error), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Shared by every page-change animation and cleared in onPause.
     */
    internal val disposables = RxCompositeDisposable()

    @BindView(R.id.scroll_view_dots_indicator)
    lateinit var svDotsIndicator: HorizontalScrollView

    @BindView(R.id.dots_indicator)
    lateinit var dotsIndicator: DotsIndicator

    @BindView(R.id.emptyPromotionsPic)
    lateinit var mEmptyPromotions: ImageView

    @BindView(R.id.SliderDots)
    lateinit var sliderDotsPanel: LinearLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.refreshPromotions)
    lateinit var refreshPromotions: SwipeRefreshLayout

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventToFabric(eventToFabric: EventToFabric) {
        // Logs a fixed event name with no parameters each time the event is posted.
        firebaseAnalytics.logEvent("addToCartPromotionProduct", null)
    }
}
