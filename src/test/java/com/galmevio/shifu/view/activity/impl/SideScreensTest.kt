/*
 * Opens side screens and the delivery map from the main activity under Robolectric and checks what
 * they show against the data served by AppRun.startPoster. Each test starts its own server, often
 * using logIn and openFromMenu from ReservationTableActivityTest.kt, then acts through clicks. It
 * asserts on collected texts, toasts, started intents and fragments. The map test writes the
 * SingletonSuccessOrder singleton, which stop() clears along with the server because it outlives
 * the test.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.galmevio.shifu.view.fragment.impl.MapDeliveryFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.PosterServer
import java.util.concurrent.TimeUnit

/** On the shipped data: master classes, about us, how it works, the chat and the delivery map. */
@RunWith(RobolectricTestRunner::class)
class SideScreensTest {

    /**
     * Nullable so that stop() also works when a test failed before starting its server.
     */
    private var poster: PosterServer? = null

    @After
    fun stop() {
        poster?.stop()
        SingletonSuccessOrder.getInstance().orderId = null
    }

    private fun texts(view: View) = AppRun.texts(view)

    private fun click(view: View) = view.performClick().also { AppRun.waitFor(300) { false } }

    @Test
    fun masterClassSignUpAsksForAClassAndReachesTheMessageChannels() {
        poster = AppRun.startPoster()
        logIn()
        val activity = openFromMenu(R.id.btn_master_classes, MasterClassesActivity::class.java)
        assertTrue(AppRun.waitFor { texts(activity.window.decorView).containsAll(listOf("Master classes", "Olena, +380501112233", "Rolls at home", "Sushi for kids")) })
        // With no class picked, sign-up only shows a toast.
        click(activity.findViewById(R.id.btn_sign_up))
        assertEquals("Choose a master class", ShadowToast.getTextOfLatestToast())
        // Position 1 is the second class, and the id argument is 1 as well.
        activity.findViewById<ListView>(R.id.list_master_classes).performItemClick(null, 1, 1)
        click(activity.findViewById(R.id.btn_sign_up))
        // The shipped data names no Telegram chat nor e-mail: the sign-up has nowhere to go.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "Could not sign up, please try again" })
    }

    @Test
    fun aboutUsListsTheCitysPhonesAndAddressesAndDialsAPhone() {
        poster = AppRun.startPoster()
        // The about-us entry sits behind the settings tab, so that tab is clicked first.
        val activity = openFromMenu(R.id.aboutUs, AboutUsActivity::class.java, R.id.settings)
        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("+380441234567", "1 Main Street\nEvery day 00:00 - 23:59", "On the map:\n1 Main Street")))
        click(activity.findViewById<ViewGroup>(R.id.phones_container).getChildAt(0))
        // Answering yes in the confirm dialog must start a dial intent for the number, not a call.
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:+380441234567"), listOf(dial.action, dial.dataString))
    }

    @Test
    fun howItWorksPagesThroughToDone() {
        poster = AppRun.startPoster()
        val activity = openFromMenu(R.id.howWorkUp, OnBoardingActivity::class.java, R.id.settings)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Choose your food", "1 / 3", "Next")))
        // Two Next clicks reach page 3 of 3, where the button reads Done, and a third click closes
        // the screen.
        repeat(2) { click(activity.findViewById(R.id.on_boarding_next)) }
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Enjoy", "3 / 3", "Done")))
        click(activity.findViewById(R.id.on_boarding_next))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chatOpensForTheLoggedInUserWithHisDetails() {
        poster = AppRun.startPoster()
        logIn()
        val activity = openFromMenu(R.id.btn_open_chat, VerboxChatActivity::class.java)
        // The shadow keeps only the last script, so this passes only if the client info is the
        // final script run.
        val js = shadowOf(activity.chatView).lastEvaluatedJavascript
        assertTrue(js, js.contains("name: \"Olena\"") && js.contains("phone: \"+380501112233\""))
        click(activity.findViewById(R.id.btnClose))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deliveryMapFindsTheZonesOfTheCourierAndOfAPoint() {
        // Whole UTC days since the epoch, used as the key the driver's orders are filed under; for
        // example, 1,000,000,000,000 ms gives 11574.
        val day = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
        poster = AppRun.startPoster { data ->
            fun zone(name: String, vararg p: Double) = """{"name": "$name", "delivery": 50, "deliveryLimit": 150,
                    "coordinates": [${p.toList().chunked(2).joinToString { """{"lat": ${it[0]}, "lng": ${it[1]}}""" }}]}"""
            // Center is the box 50.4–50.5 by 30.45–30.6, and Left bank is the triangle (50.2,
            // 30.6), (50.4, 30.6), (50.4, 30.8).
            data.getJSONObject("settings").getJSONArray("City").getJSONObject(0).put("deliveryZone", JSONArray("""[
                    ${zone("Center", 50.4, 30.45, 50.5, 30.45, 50.5, 30.6, 50.4, 30.6)},
                    ${zone("Left bank", 50.2, 30.6, 50.4, 30.6, 50.4, 30.8)}]"""))
            // Order 77 today is linked to a driver at 50.45, 30.52, which lies inside Center.
            data.put("driversApp", JSONObject("""{"ordersData": {"$day": {"77": {"driver": "380671234567"}}},
                    "drivers": {"380671234567": {"location": "50.45, 30.52"}}}"""))
        }
        // As the checkout leaves it after a delivery order is taken.
        SingletonSuccessOrder.getInstance().apply { orderId = "77"; isDelivery = true; time = System.currentTimeMillis() }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.fabDelivery).isShown })
        click(main.findViewById(R.id.fabDelivery))
        assertTrue(texts(main.window.decorView).toString(), AppRun.waitFor { texts(main.window.decorView).contains("Courier: 50.45, 30.52 (Center)") })
        assertTrue(main.supportFragmentManager.fragments.any { it is MapDeliveryFragment })
        // Types a point, checks it and returns the only text of the zone line.
        val zoneOf = { point: String ->
            main.findViewById<EditText>(R.id.et_point).setText(point)
            click(main.findViewById(R.id.btn_check_point))
            texts(main.findViewById(R.id.tv_point_zone)).single()
        }
        // Left bank's slanted edge has lng = 30.6 + (lat − 50.2). At lat 50.35 the edge is at
        // 30.75, so 30.70 is inside; at 50.25 it is at 30.65, so 30.70 is outside both zones. A
        // space is accepted as separator, and a word gets the format hint.
        assertEquals(listOf("In the zone Left bank", "Outside the delivery zones", "In the zone Center", "Enter the point as latitude, longitude"),
                listOf("50.35, 30.70", "50.25, 30.70", "50.41 30.59", "north").map(zoneOf))
    }
}
