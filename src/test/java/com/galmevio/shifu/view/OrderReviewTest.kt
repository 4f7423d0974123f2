/*
 * Covers the order review flow under Robolectric. reminder() starts a poster server whose settings
 * fix the review postpone and the review screen type, logs a user in, marks an order as accepted
 * and lets OrderAcceptedActivity schedule its alarm. The test fires that alarm into AlarmReceiver
 * by hand, and the intent of the notification it posts opens OrderReviewActivity for type 2 or
 * EstimateActivity for type 1. stored() reads the ratings back from the database under today's day
 * count and the phone without its plus sign. stop() shuts the server only if a test created it.
 */
package com.galmevio.shifu.view

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.utils.TimeSpanUtil
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.notification.notification.AlarmReceiver
import com.galmevio.shifu.view.activity.impl.EstimateActivity
import com.galmevio.shifu.view.activity.impl.OrderAcceptedActivity
import com.galmevio.shifu.view.activity.impl.OrderReviewActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.PosterServer

/** The order-accepted screen sets the review reminder, which opens the screen of the settings' type and stores the ratings; the rate-app prompt. */
@RunWith(RobolectricTestRunner::class)
class OrderReviewTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Stays null until reminder() starts the server, so stop() must allow a test that never got
     * that far.
     */
    private var poster: PosterServer? = null

    @After
    fun stop() {
        poster?.stop()
    }

    @Test
    fun reminderOpensTheOrderReviewWhichStoresTheRatings() {
        // Screen type 2 in the settings makes the reminder open OrderReviewActivity.
        val review = Robolectric.buildActivity(OrderReviewActivity::class.java, reminder(2)).setup().get()
        // ButterKnife takes the next click once the main looper has run
        for (id in listOf(R.id.bnt_rate_food_five, R.id.bnt_rate_courier_one, R.id.btn_send_review)) {
            review.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Waits for the first field to be written and then reads both; they come back as text, 5
        // for food and 1 for courier, from the buttons clicked.
        assertTrue(AppRun.waitFor { stored("foodRating") != null })
        assertEquals(listOf("5", "1"), listOf(stored("foodRating"), stored("courierRating")))
        // After an order the next start asks to rate the app.
        ProductListSingleton.getInstance().setRate(false)
        AppRun.startApp()
        // The dialog's text must end with the rate-app string; the safe calls keep the wait going
        // while no dialog or view exists yet.
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv)?.text?.endsWith(app.getString(R.string.rate_app_in_play_market)) == true })
    }

    @Test
    fun estimateRefusesMissingStarsThenStoresTheRatingsOfTheOrder() {
        // Screen type 1 makes the reminder open EstimateActivity instead.
        val estimate = Robolectric.buildActivity(EstimateActivity::class.java, reminder(1)).setup().get()
        estimate.findViewById<RatingBar>(R.id.estimate_food).rating = 4f
        estimate.findViewById<View>(R.id.estimate_send).performClick()
        // With only food rated, sending is refused with a toast and nothing is written, as the
        // next check confirms.
        assertEquals(app.getString(R.string.estimate_rate_it), ShadowToast.getTextOfLatestToast())
        assertNull(stored("foodRating"))
        estimate.findViewById<RatingBar>(R.id.estimate_courier).rating = 5f
        estimate.findViewById<EditText>(R.id.estimate_comment).setText("Hot and fast")
        estimate.findViewById<View>(R.id.estimate_send).performClick()
        assertTrue(AppRun.waitFor { stored("suggestions") != null })
        // The order id 7 comes from SingletonSuccessOrder as set in reminder(); 4 and 5 are the
        // two ratings set on the bars.
        assertEquals(listOf("7", "4", "5", "Hot and fast"), listOf(stored("orderId"), stored("foodRating"), stored("courierRating"), stored("suggestions")))
    }

    /** The app started with the review reminder of [type], an order accepted, and the reminder's notification: the intent it opens. */
    private fun reminder(type: Int): Intent {
        // The postpone of 30 matches the 29 to 30 minute window asserted for the alarm below.
        poster = AppRun.startPoster { it.getJSONObject("settings").getJSONObject("appSettings").put("reviewNotifPostpone", 30).put("orderReviewScreenType", type) }
        KodeinX.kodein.instance<IPreferencesManager>().apply { userNumber = "+380501112233"; userCityName = "Kyiv"; user = User().apply { id = "1"; phone = "+380501112233" } }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        // The order id set here is the one the estimate test later finds stored, so it must be
        // filled before the accepted screen is built.
        SingletonSuccessOrder.getInstance().apply { time = System.currentTimeMillis(); orderId = "7" }
        val accepted = Robolectric.buildActivity(OrderAcceptedActivity::class.java).setup().get()
        val alarm = shadowOf(accepted.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 29 * 60_000L..30 * 60_000L)
        // The alarm is fired by hand and given the application's context, as the system would
        // deliver it.
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
        assertEquals(app.getString(R.string.thank_to_order), shadowOf(notification).contentText)
        // last() takes the most recent intent saved for the notification's pending intent, which
        // is what a tap would send.
        return shadowOf(notification.contentIntent).savedIntents.last()
    }

    /** A field of the order review stored under today and the user's phone, as text. */
    private fun stored(field: String): String? {
        var value: String? = null
        // The path is review, today's day count, the phone without its plus sign, then the field,
        // so a review stored on another day would not be found.
        FirebaseDatabase.getInstance().reference.child("review/${TimeSpanUtil.currentDayCount()}/380501112233/$field")
                .addListenerForSingleValueEvent { value = it.value?.toString() }
        // The wait is short, 200, because a missing field is an expected answer in the estimate
        // test's assertNull.
        AppRun.waitFor(200) { value != null }
        return value
    }
}
