/*
 * Tests the notification features on the app's Firebase data under Robolectric: before each test
 * the server type is set to FIREBASE, the data is loaded through AppRun and the basket is emptied.
 * receive() feeds pushes straight into PushNotificationService.onMessageReceived, and the
 * notifications it posts are read from the shadow NotificationManager. open() replays a
 * notification's saved content intent to launch MainActivity, as a tap would. menu() and
 * settings() each wait for their fragment before the test goes on. After each test the static
 * first-fragment id is set back and the basket emptied, since both are shared with later tests.
 */
package com.galmevio.shifu.view

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.repository.Basket
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.notification.notification.AlarmReceiver
import com.galmevio.shifu.notification.service.PushNotificationService
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.NotificationListActivity
import com.galmevio.shifu.view.activity.impl.ProductDetailsActivity
import com.galmevio.shifu.view.activity.impl.PushNotificationActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.fragment.impl.OrdersBasketFragment
import com.galmevio.shifu.view.fragment.impl.PushNotificationFragment
import com.galmevio.shifu.view.fragment.impl.SettingsFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * On the database's data (server type FIREBASE; the menu's back end plays no part): the local
 * notification list, the city's push history, push subscriptions, the basket reminder, an incoming push.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * These are getters, so each use reads the current application and the notifications posted so
     * far, not values captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun firebase() {
        // Constants is a process-wide singleton, so the server type chosen here holds for every
        // later step of the test.
        Constants.getInstance().serverType = ServerTypes.FIREBASE
        AppRun.loadData()
        // Basket is a singleton shared between tests, so each test starts with it empty.
        Basket.getInstance().removeAllPurchases()
    }

    @After
    fun menuFirst() {
        // FirstFragmentIdHolder is static, so its id is set back here whatever this test left in
        // it.
        MainActivity.FirstFragmentIdHolder.setFirstFragmentId(16)
        Basket.getInstance().removeAllPurchases()
    }

    /**
     * The default argument starts the app; the basket test passes the activity from its own launch
     * so it can keep the controller.
     */
    private fun menu(activity: MainActivity = AppRun.startApp()): MainActivity {
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        return activity
    }

    private fun receive(vararg data: Pair<String, String>) {
        // Each pair becomes a string extra of the bundle the RemoteMessage is built from, so keys
        // such as title, body and product_id reach the service as the message's data.
        val push = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        // setupService creates the service and runs its onCreate before the message is handed to
        // it.
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage(push))
    }

    /** Taps [n]: MainActivity starts with the notification's intent. */
    private fun open(n: Notification): MainActivity = AppRun.launch(shadowOf(n.contentIntent).savedIntents.last()).get()

    /**
     * Opening settings swaps in the fragment asynchronously, so the test waits for it before
     * touching its views.
     */
    private fun settings(activity: MainActivity) {
        activity.findViewById<View>(R.id.settings).performClick()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is SettingsFragment } })
    }

    @Test
    fun receivedPushesAreListedFromTheToolbar() {
        // The push arrives before the app starts, so the list shown later must come from what the
        // service stored.
        receive("google.message_id" to "m1", "title" to "Shifu", "body" to "Your order is on its way")
        val activity = menu()
        activity.findViewById<View>(R.id.btn_notification).performClick()
        // The toolbar button starts an activity, so its intent is checked and the activity is
        // built from it by hand.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(NotificationListActivity::class.java, intent).setup().get()
        // The result is not asserted; the exact-list check below fails anyway if the text never
        // appears.
        AppRun.waitFor { AppRun.texts(list.window.decorView).contains("Your order is on its way") }
        // No time came with the push: none is shown
        assertEquals(listOf("Back", "Notifications", "Your order is on its way"), AppRun.texts(list.window.decorView))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.notificationNew).visibility)
    }

    @Test
    fun pushHistoryShowsTheCitysPushesAndViewingThemClearsTheBadge() {
        val activity = menu()
        settings(activity)
        val badge = activity.findViewById<TextView>(R.id.textViewNewNotificationCount)
        // Waits for the badge to read 2, the same count as the two pushes the history screen is
        // expected to list below.
        assertTrue(AppRun.waitFor { badge.isShown && badge.text == "2" })
        activity.findViewById<View>(R.id.item_notifications).performClick()
        // The controller is kept so that the history activity can later be taken through pause,
        // stop and destroy.
        val history = Robolectric.buildActivity(PushNotificationActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertTrue(AppRun.waitFor { AppRun.texts(history.get().window.decorView).containsAll(listOf("New rolls on the menu", "Free delivery this weekend")) })
        history.get().findViewById<View>(R.id.btn_back).performClick()
        // Back only finishes the activity; the lifecycle calls below then take it down as the
        // system would.
        assertTrue(history.get().isFinishing)
        history.pause().stop().destroy()
        // Going to the menu and opening settings again builds the fragment anew, so the badge is
        // drawn from the current state.
        activity.findViewById<View>(R.id.menu).performClick()
        settings(activity)
        // A condition that is never true makes waitFor wait out its whole timeout of 1000, which
        // gives the badge time to update.
        AppRun.waitFor(1000) { false }
        assertFalse(activity.findViewById<View>(R.id.textViewNewNotificationCount).isShown)
    }

    @Test
    fun pushSettingsSwitchUnsubscribesAndSubscribesItsTopic() {
        val activity = menu()
        settings(activity)
        activity.findViewById<View>(R.id.pushNotification).performClick()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is PushNotificationFragment } })
        val stocks = activity.findViewById<SwitchCompat>(R.id.stocks)
        // The stocks topic starts switched on, so the first click turns it off and the second
        // turns it back on.
        assertTrue(stocks.isChecked)
        stocks.performClick()
        // Each click must change both the stored preference and the topic subscription.
        assertFalse(PreferencesManager.getInstance().pushNotificationStocks)
        assertFalse(FirebaseMessaging.subscribedTopics().contains("/topics/stocks"))
        stocks.performClick()
        assertTrue(PreferencesManager.getInstance().pushNotificationStocks)
        assertTrue(FirebaseMessaging.subscribedTopics().contains("/topics/stocks"))
    }

    @Test
    fun basketLeftInTheBackgroundRemindsAndTheReminderOpensTheBasket() {
        // Without a free-delivery limit, so the basket shows no free-delivery row.
        AppRun.loadData { it.getJSONObject("settings").getJSONArray("City").getJSONObject(0).put("deliveryFreeLimit", 0) }
        // launch(null) returns the controller, which is needed to pause and stop the activity and
        // so send the app to the background.
        val controller = AppRun.launch(null)
        val activity = menu(controller.get())
        PreferencesManager.getInstance().userNumber = "+380501112233" // a guest's buy button asks to log in
        activity.findViewById<View>(R.id.toBasket).performClick()
        // Pausing and stopping the activity is what the test expects to schedule the reminder
        // alarm it reads next.
        controller.pause().stop()
        val alarms = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger time must lie 29 to 30 minutes ahead; the one-minute window allows for the
        // time spent since the alarm was scheduled.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 29 * 60_000L..30 * 60_000L)
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Reports the app's only process as cached, so the receiver sees the app in the background
        // when it runs.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        // Android hands the receiver the application's context (Robolectric would hand it the sender's)
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        // single() fails unless exactly one notification was posted.
        val n = notifications.single()
        assertEquals(app.getString(R.string.food_is_in_the_basket), shadowOf(n).contentText)
        val opened = open(n)
        // The reminder's intent must bring MainActivity up on the basket fragment.
        assertTrue(AppRun.waitFor { opened.supportFragmentManager.fragments.any { it is OrdersBasketFragment } })
    }

    @Test
    fun pushIsShownAndOpensThePushHistory() {
        receive("google.message_id" to "m2", "title" to "Shifu", "body" to "New rolls on the menu")
        val n = notifications.single()
        assertEquals(listOf("Shifu", "New rolls on the menu"), listOf(shadowOf(n).contentTitle, shadowOf(n).contentText))
        val opened = open(n)
        // MainActivity moves on to the push history by starting another activity after launch, so
        // the test waits for that start.
        assertTrue(AppRun.waitFor { shadowOf(opened).peekNextStartedActivity() != null })
        assertEquals(PushNotificationActivity::class.java.name, shadowOf(opened).nextStartedActivity.component!!.className)
    }

    @Test
    fun productPushOpensThatProduct() {
        // This push has no message id; product_id 202 must lead to the menu product whose name is
        // checked below.
        receive("title" to "Shifu", "body" to "Try the tuna", "product_id" to "202")
        val opened = open(notifications.single())
        assertTrue(AppRun.waitFor { shadowOf(opened).peekNextStartedActivity() != null })
        val next = shadowOf(opened).nextStartedActivity
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
        // The whole product comes as a Parcelable extra under PRODUCT_ID, not only its id.
        assertEquals("Tuna nigiri", next.getParcelableExtra<Product>(Constants.PRODUCT_ID)!!.name)
    }
}
