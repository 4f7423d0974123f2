/*
 * Drives the loyalty screens under Robolectric against a local poster server that start() sets up,
 * with awards, the daily prediction with three fixed texts and bonus levels all switched on. Each
 * test reaches MainActivity through menu(), which waits until the menu shows a known product.
 * next() then follows each started activity: it checks the intent's target class and builds that
 * activity from the intent. text() reads a stored database value back. stop() shuts the server and
 * clears the award state kept in the Constants singleton, so later tests start without it.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.impl.AwardsActivity
import com.galmevio.shifu.view.activity.impl.BonusLevelsActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.UserProfileActivity
import com.galmevio.shifu.view.fragment.impl.SettingsFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.PosterServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Awards from the order history, the client's bonus levels, the prediction of the day (POSTER, logged in). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {

    /**
     * Created anew in start() before each test and stopped in stop(); it is lateinit because JUnit
     * runs start() after the class is constructed.
     */
    private lateinit var poster: PosterServer

    @Before
    fun start() {
        // The block edits the server's JSON data: the appSettings flags turn on awards, the
        // prediction and bonus levels for every test in this class.
        poster = AppRun.startPoster {
            it.getJSONObject("settings").getJSONObject("appSettings")
                    .put("awardsEnable", true).put("prediction", true).put("bonusesLevelsEnable", true)
            // These three strings are the pool the prediction test checks against, and its
            // assertion repeats them, so both places must change together.
            it.getJSONObject("settings").put("prediction", JSONArray(listOf("Luck comes with rolls", "A calm day", "Spicy news")))
            // Two awards are defined: bronze of type ordersCount with info 1, and gold of type
            // orderSum with info 1000; the awards test expects exactly one to be reached.
            it.put("awards", JSONObject("""{"info": {"startDate": 0, "productsPrices": {},
                "availableAwards": [{"id": "bronze", "info": "1", "type": "ordersCount"}, {"id": "gold", "info": "1000", "type": "orderSum"}]}}"""))
        }
        // Logs a user in through the preferences from the Kodein container before any activity
        // starts; the phone without its plus sign is the key the awards test reads under
        // awards/users.
        KodeinX.kodein.instance<IPreferencesManager>().apply {
            userNumber = "+380501112233"; userCityName = "Kyiv"; user = User().apply { id = "1"; phone = "+380501112233" }
        }
    }

    @After
    fun stop() {
        poster.stop()
        // Constants is a singleton that outlives the test, so the awards flag and both award infos
        // are cleared here, otherwise they would reach later tests in the same process.
        Constants.getInstance().run { setAwardsEnable(false); setAwardsInfo(null); setUserAwardsInfo(null) }
    }

    @Test
    fun awardsAreEarnedFromTheOrderHistory() {
        // Formats the current time in the same pattern as date_close_date, so the added
        // transaction falls on today.
        val today = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // Appends one closed transaction for client 1, the user set in start(), with a single
        // product; it goes into the server's data before the app starts, so the app's first read
        // already sees it.
        poster.data.getAsJsonArray("transactions").add(JsonParser.parseString(
                """{"transaction_id": "2", "client_id": "1", "spot_id": "1", "date_close_date": "$today", "sum": "24000", "status": "2",
                "products": [{"product_id": "101", "product_name": "Philadelphia roll", "num": "1", "product_sum": "24000", "payed_sum": "24000", "modification_id": "0"}]}"""))
        val main = menu()
        main.findViewById<View>(R.id.btn_awards).performClick()
        val awards = next<AwardsActivity>(main)
        // One medal for the order of today; the order of 2025 is older than the history the app reads, and 240 is under the gold sum.
        assertTrue(AppRun.texts(awards.window.decorView).toString(), AppRun.texts(awards.window.decorView).contains("Available awards: 1"))
        // The balance stored under the phone key must equal the number of medals earned, here 1.
        assertEquals("1", FirebaseDatabase.getInstance().reference.child("awards/users/380501112233/balance").text())
    }

    @Test
    fun profileOpensTheBonusLevelsOfTheClient() {
        val main = menu()
        main.findViewById<View>(R.id.settings).performClick()
        // The settings fragment is attached asynchronously, and the profile button can only be
        // clicked once it exists.
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.any { it is SettingsFragment } })
        main.findViewById<View>(R.id.profile).performClick()
        val profile = next<UserProfileActivity>(main)
        // Waits until the level row is shown before clicking it; otherwise the click could start
        // nothing and next() would fail.
        assertTrue(AppRun.waitFor { profile.findViewById<View>(R.id.lineLevel).isShown })
        profile.findViewById<View>(R.id.lineLevel).performClick()
        val levels = next<BonusLevelsActivity>(profile)
        assertTrue(AppRun.waitFor { AppRun.texts(levels.window.decorView).containsAll(listOf("Guests", "0%", "Friends", "5%", "Family")) })
    }

    @Test
    fun predictionOfTheDayIsOneOfTheSettingsAndStaysTheSameThatDay() {
        val main = menu()
        val first = prediction(main)
        assertTrue(first, first in listOf("Luck comes with rolls", "A calm day", "Spicy news"))
        // Dismisses the first dialog so that the second call sees a new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // A second call on the same day must give the identical text, not a new pick from the
        // pool.
        assertEquals(first, prediction(main))
    }

    /** The toolbar's prediction button: the dialog's animation runs to its end, then the prediction shows. */
    private fun prediction(main: Activity): String {
        // Clears the record of the latest dialog so the wait below cannot match the dialog from an
        // earlier call.
        ShadowAlertDialog.reset()
        main.findViewById<View>(R.id.btn_prediction).performClick()
        // Moves the main looper's clock ahead by ten seconds, so delayed work such as the dialog's
        // animation completes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The safe calls turn a missing dialog or message into null, and isNullOrEmpty then keeps
        // the wait going.
        assertTrue(AppRun.waitFor { !ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message }.isNullOrEmpty() })
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    /**
     * Waits until the menu lists California roll, which shows that the menu data has loaded before
     * the test clicks anything.
     */
    private fun menu(): MainActivity = AppRun.startApp().also { main ->
        assertTrue(AppRun.waitFor { AppRun.texts(main.window.decorView).contains("California roll") })
    }

    /** The stored value at this place of the database stand-in, as text. */
    private fun DatabaseReference.text(): String? {
        var value: String? = null
        // The callback fills value; a missing node also yields null, because snapshot.value is
        // then null.
        addListenerForSingleValueEvent { snapshot -> value = snapshot.value?.toString() }
        // Polls until the callback has run; if it never does, null is returned.
        AppRun.waitFor { value != null }
        return value
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        // Peeking first leaves the intent in the queue; nextStartedActivity then takes it off the
        // shadow's queue.
        assertTrue(AppRun.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent: Intent = shadowOf(from).nextStartedActivity
        // The intent must name an explicit component of type T; the !! fails the test if it names
        // none.
        assertEquals(T::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start, post-create, resume and visible, so the
        // returned activity is ready for clicks.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
