/*
 * Starts the app and switches its tab screens inside one container. onCreate binds the views and
 * reads the notification extras, which may choose the basket as the first tab. It then shows the
 * splash with the tab bar and delivery button hidden; the splash calls showFirstFragment to reveal
 * the bar and open that tab. Tab clicks and EventBus events, received only between onStart and
 * onStop, switch fragments, toggle the bars and refresh the basket badge. Leaving with a non-empty
 * basket sets an alarm for the basket reminder, and coming back cancels it.
 */
package com.galmevio.shifu.view.activity.impl

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.BasketPushSingleton
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.notification.notification.AlarmReceiver
import com.galmevio.shifu.notification.utils.PushNotificationUtil
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.customView.BasketView
import com.galmevio.shifu.view.customView.FlexibleToolbar
import com.galmevio.shifu.view.event_manager.callback.EventFAB
import com.galmevio.shifu.view.event_manager.callback.EventProductAdded
import com.galmevio.shifu.view.event_manager.callback.EventTotalSumHasChanged
import com.galmevio.shifu.view.event_manager.callback.HideTabBar
import com.galmevio.shifu.view.event_manager.callback.ItemClickEvent
import com.galmevio.shifu.view.event_manager.callback.ShowTabBar
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import com.galmevio.shifu.view.utils.constants.Constants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Launcher and host of the tab screens: shows the splash first with the tab bar hidden, then the
 * tab chosen in [FirstFragmentIdHolder]. Views and clicks are bound by MainActivity_ViewBinding.
 */
class MainActivity : BaseActivity(AppCompatActivity()) {

    /**
     * These views are assigned by ButterKnife.bind in onCreate. Reading any of them earlier
     * throws, because they are lateinit.
     */
    lateinit var mFlexibleToolbar: FlexibleToolbar
    lateinit var mFrameLayout: FrameLayout
    lateinit var mCounter: TextView
    lateinit var mAmountView: FrameLayout
    lateinit var mIvMenu: AppCompatImageView
    lateinit var mIvPromotions: AppCompatImageView
    lateinit var mIvMyOrders: AppCompatImageView
    lateinit var mLlPromotions: LinearLayout
    lateinit var mItemSettings: BasketView
    lateinit var mBasketView: BasketView
    lateinit var mTabBar: LinearLayout
    lateinit var fabDelivery: FloatingActionButton
    lateinit var mainFrame: FrameLayout
    lateinit var myOrder: LinearLayout

    val toolbar: FlexibleToolbar get() = mFlexibleToolbar

    val containerId: Int get() = mFrameLayout.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // Binding must follow setContentView and precede setupUi, which hides mTabBar and
        // fabDelivery.
        ButterKnife.bind(this)
        // The extras are read before the splash is shown, so a basket reminder has already made
        // the basket the first tab by the time the splash calls showFirstFragment.
        readPushExtras()
        setupUi()
    }

    override fun setupUi() {
        mTabBar.visibility = View.GONE
        fabDelivery.visibility = View.GONE
        showFragment(this, FragmentFactory.getInstance().createFragment(SPLASH_ID), containerId, null, false)
    }

    /** Called by the splash when the data is loaded: shows the tab bar and the first tab. */
    fun showFirstFragment() {
        mTabBar.visibility = View.VISIBLE
        showTab(FirstFragmentIdHolder.getFirstFragmentId())
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.menu -> showTab(MENU_ID)
            R.id.promotions -> showTab(PROMOTIONS_ID)
            R.id.myOrder -> showTab(MY_ORDERS_ID)
            R.id.basket -> showTab(BASKET_ID)
            R.id.settings -> showTab(SETTINGS_ID)
            R.id.fabDelivery -> showTab(DELIVERY_MAP_ID)
        }
    }

    /**
     * Tints the icon of the chosen tab, resets the others, then shows a new fragment for it. For
     * DELIVERY_MAP_ID, for example, no icon is tinted as selected.
     */
    private fun showTab(fragmentId: Int) {
        val selected = ContextCompat.getColor(this, R.color.colorPrimary)
        val normal = ContextCompat.getColor(this, R.color.gray_middle)
        mIvMenu.setColorFilter(if (fragmentId == MENU_ID) selected else normal)
        mIvPromotions.setColorFilter(if (fragmentId == PROMOTIONS_ID) selected else normal)
        mIvMyOrders.setColorFilter(if (fragmentId == MY_ORDERS_ID) selected else normal)
        if (fragmentId == BASKET_ID) mBasketView.setSelectTint() else mBasketView.setTintDefault()
        if (fragmentId == SETTINGS_ID) mItemSettings.setSelectTint() else mItemSettings.setTintDefault()
        showFragment(this, FragmentFactory.getInstance().createFragment(fragmentId), containerId, null, false)
    }

    fun showProductDetailsFragment(product: Product) {
        startActivity(Intent(this, ProductDetailsActivity::class.java).putExtra(Constants.PRODUCT_ID, product))
    }

    /** Notification extras: the basket reminder, a product push, or a push that opens the list. */
    private fun readPushExtras() {
        // A launch without extras leaves the first tab and the push flags as they are.
        val extras = intent.extras ?: return
        if (extras.getString("basket") == "click") {
            BasketPushSingleton.getInstance().isBuyFromBasketPush = true
            FirstFragmentIdHolder.setFirstFragmentId(BASKET_ID)
        }
        // The basket and analytics checks are independent of each other. A product notification
        // takes precedence over a plain Firebase one.
        if (PushNotificationUtil.checkIsPushWithAnalytics(extras)) {
            BasketPushSingleton.getInstance().isOpenPromotionsPush = true
        }
        if (PushNotificationUtil.checkIsProductNotification(extras)) {
            PushNotificationUtil.productId = PushNotificationUtil.getProductId(extras)
        } else if (PushNotificationUtil.checkIsFirebaseNotification(extras)) {
            PushNotificationUtil.openPushNotificationList = true
        }
        // The cleaned bundle is written back into the intent, so whatever cleanBundle takes out is
        // not read again when the activity is recreated with the same intent.
        PushNotificationUtil.cleanBundle(extras)
        intent.replaceExtras(extras)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events reach the activity only while
        // it is started.
        EventBus.getDefault().register(this)
        // Any pending basket reminder is dropped whenever the app comes to the front.
        cancelBasketPush(this)
        updateBasketBadge()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        // The reminder is scheduled before super.onStop, and only when the basket badge counts
        // more than zero.
        if (mBasketView.amount > 0) generateBasketPush(this)
        super.onStop()
    }

    private fun updateBasketBadge() {
        mBasketView.checkAmount()
        mItemSettings.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemClick(event: ItemClickEvent) = showProductDetailsFragment(event.product)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideTabBar(event: HideTabBar) {
        mTabBar.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTabBar(event: ShowTabBar) {
        mTabBar.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFab(event: EventFAB) {
        fabDelivery.visibility = if (event.show) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProductAdded(event: EventProductAdded) = updateBasketBadge()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalSumHasChanged(event: EventTotalSumHasChanged) = updateBasketBadge()

    /** The FragmentFactory id of the tab shown after the splash; callers set it before a restart. */
    object FirstFragmentIdHolder {
        // Kept in an object, so the choice outlives the activity and lasts for the process; it
        // starts as MENU_ID.
        private var firstFragmentId = MENU_ID

        @JvmStatic
        fun setFirstFragmentId(id: Int) {
            firstFragmentId = id
        }

        @JvmStatic
        fun getFirstFragmentId(): Int = firstFragmentId
    }

    companion object {
        /**
         * These ids are passed to FragmentFactory.createFragment; only MENU_ID and PROMOTIONS_ID
         * are public.
         */
        private const val SPLASH_ID = 25
        const val MENU_ID = 16
        const val PROMOTIONS_ID = 33
        private const val MY_ORDERS_ID = 19
        private const val BASKET_ID = 6
        private const val SETTINGS_ID = 20
        private const val DELIVERY_MAP_ID = 24
        /**
         * generateBasketPush and cancelBasketPush share this request code, so both refer to the
         * same alarm.
         */
        private const val BASKET_PUSH_REQUEST = 200

        /** Schedules the "food is in the basket" reminder basketReminderPushPostpone minutes ahead. */
        @JvmStatic
        fun generateBasketPush(context: Context) {
            // A null or non-positive postpone turns the reminder off. With 30 minutes, the alarm
            // is set for now plus 30 × 60 000 = 1 800 000 ms. The Long factor keeps the product a
            // Long.
            val minutes = Constants.getInstance().app.basketReminderPushPostpone ?: return
            if (minutes <= 0) return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP fires at that wall-clock time even if the device is asleep.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60_000L, basketPushIntent(context))
        }

        @JvmStatic
        fun cancelBasketPush(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // cancel finds the alarm through an equal PendingIntent, which is why basketPushIntent
            // builds the same request code and intent each time.
            alarmManager.cancel(basketPushIntent(context))
        }

        private fun basketPushIntent(context: Context): PendingIntent {
            val intent = Intent(context, AlarmReceiver::class.java).putExtra("notificationType", "basket")
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the new extras. Android 12
            // and later require a mutability flag such as FLAG_IMMUTABLE.
            return PendingIntent.getBroadcast(context, BASKET_PUSH_REQUEST, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
