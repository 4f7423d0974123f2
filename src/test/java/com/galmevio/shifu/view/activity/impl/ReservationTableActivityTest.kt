/*
 * Drives the table-booking screen end to end under Robolectric against a local test server from
 * AppRun.startPoster, and reads bookings back from that server's JSON data. logIn and openFromMenu
 * are internal helpers that SideScreensTest.kt also uses. open() runs both, then waits until the
 * shipped address is drawn. start() gives each test a fresh server that allows one future day.
 * stop() shuts the server and resets the Constants singleton, which would otherwise carry into the
 * next test.
 */
package com.galmevio.shifu.view.activity.impl

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.fragment.impl.ReservationAcceptedFragment
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.PosterServer
import java.text.SimpleDateFormat
import java.util.Calendar

/** The user state the log-in code leaves: the Poster client Olena of the shipped data, in the data's city. */
internal fun logIn() = PreferencesManager.getInstance().run {
    // The phone stored here is what a booking sends, so tableForFiveBookedOnPoster expects it back
    // in the reservation.
    user = User().apply { id = "1"; phone = "+380501112233"; firstName = "Olena"; lastName = "Koval" }
    userCityName = "Kyiv"
}

/** Starts the app, clicks the views [before] (tabs) then [id] as each shows, and opens the activity it starts. */
internal fun <T : Activity> openFromMenu(id: Int, type: Class<T>, vararg before: Int): T {
    val main = AppRun.startApp()
    // The target view goes last. Each view is awaited as shown before its click, so a tab click
    // can reveal the next view.
    for (view in before.toList() + id) {
        assertTrue(AppRun.waitFor { main.findViewById<View>(view)?.isShown == true })
        main.findViewById<View>(view).performClick()
    }
    // Under Robolectric the click only records the Intent. The activity is then built from that
    // Intent, and setup() runs it up to resumed.
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** A table booked from the toolbar on the Poster back end, for a logged-in user, and the form's own check. */
@RunWith(RobolectricTestRunner::class)
class ReservationTableActivityTest {

    private lateinit var poster: PosterServer
    private lateinit var activity: ReservationTableActivity
    private val reservations get() = poster.data.getAsJsonArray("reservations")

    @Before
    fun start() {
        // The seeded settings allow ordering one day ahead, which pickTime needs because it picks
        // a time tomorrow.
        poster = AppRun.startPoster { it.getJSONObject("settings").getJSONObject("appSettings").put("orderForFutureDaysAllowed", 1) }
    }

    private fun open() {
        logIn()
        activity = openFromMenu(R.id.btn_reservation_table, ReservationTableActivity::class.java)
        assertTrue(AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("1 Main Street") })
    }

    @After
    fun stop() {
        poster.stop()
        Constants.getInstance().orderForFutureDaysAllowed = 0
    }

    /**
     * waitFor(300) is given a condition that never holds, so it serves as a pause after the click.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { AppRun.waitFor(300) { false } }

    private fun guests(count: String) = activity.findViewById<EditText>(R.id.et_person_count).setText(count)

    /** Picks tomorrow at [hour]:00 in the time popup, then the duration of [halfHours] half-hours in its dialog. */
    private fun pickTime(hour: Int, halfHours: Int) {
        click(R.id.tv_date)
        // The date control opens a PopupWindow whose child 0 is a NumberPicker of offered times
        // and whose child 1 is the confirm button.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as LinearLayout
        val picker = popup.getChildAt(0) as NumberPicker
        val at = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }
        // Finds the slot by its label in the pattern EEE dd.MM HH:mm in the default locale. With
        // no match, indexOf gives -1, which is not the wanted slot.
        picker.value = picker.displayedValues.indexOf(SimpleDateFormat("EEE dd.MM HH:mm").format(at.time))
        (popup.getChildAt(1) as Button).performClick()
        click(R.id.tv_duration)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, halfHours - 1, 0)
    }

    @Test
    fun guestIsAskedToLogInFirst() {
        // Without logIn(), the button shows a dialog instead of starting the booking screen, and
        // the dialog's positive button leads to LogInActivity.
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.btn_reservation_table)?.isShown == true })
        main.findViewById<View>(R.id.btn_reservation_table).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Log in to book a table", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitFor(300) { false }
        assertEquals(LogInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun tableForFiveBookedOnPoster() {
        open()
        guests("5")
        pickTime(12, 4)
        activity.findViewById<EditText>(R.id.et_comment).setText("By the window")
        click(R.id.btn_reservation)
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is ReservationAcceptedFragment } })
        val tomorrow = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time)
        // single() also proves that exactly one booking reached the server. Table 3 is the one
        // that noTableWithSeatsEnoughIsSaid removes.
        val booked = reservations.single().asJsonObject
        assertEquals(listOf("3", "5", "7200", "$tomorrow 12:00:00", "+380501112233", "By the window"),
                listOf("table_id", "guests_count", "duration", "date_reservation", "phone", "comment").map { booked.get(it).asString })
        assertTrue(AppRun.texts(activity.window.decorView).toString(), AppRun.texts(activity.window.decorView).contains("Your table is booked"))
    }

    @Test
    fun bookingRefusedWithoutGuestsOrTime() {
        open()
        // The first click has guests but no time, and the second has a time but no guests, so
        // neither may reach the server.
        guests("2")
        click(R.id.btn_reservation)
        guests("")
        pickTime(12, 2)
        click(R.id.btn_reservation)
        AppRun.waitFor(1_000) { false }
        assertEquals(0, reservations.size())
        assertTrue(activity.supportFragmentManager.fragments.none { it is ReservationAcceptedFragment })
        assertEquals(0.5f, activity.findViewById<View>(R.id.btn_reservation_bg).alpha)
    }

    @Test
    fun noTableWithSeatsEnoughIsSaid() {
        open()
        // Drops the table at index 2 after open(). Without it, the booking for five must end in a
        // toast and send nothing.
        poster.data.getAsJsonArray("tables").remove(2)
        guests("5")
        pickTime(12, 4)
        click(R.id.btn_reservation)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "No free table for this time" })
        assertEquals(0, reservations.size())
    }

    @Test
    fun tableTakenMeanwhileIsRefusedByTheRepository() {
        open()
        val repository = KodeinX.kodein.instance<IDataRepository>("server")
        // Rounds now down to a whole hour and adds a day, so 10:37 today becomes 10:00 tomorrow.
        val at = System.currentTimeMillis() / 3_600_000 * 3_600_000 + 86_400_000
        val user = PreferencesManager.getInstance().user
        // Books twice with the same arguments, waiting on each subscription until it has a value.
        // The second booking therefore starts after the first is stored, and it must get false.
        val replies = List(2) { repository.createReservation("1", "1", 3600, 2, at, user, "").test().also { o -> AppRun.waitFor { o.valueCount() > 0 } }.values() }
        assertEquals(listOf(listOf(true), listOf(false)), replies)
    }
}
