/*
 * Drives account screens end to end through Robolectric activities: logging in by SMS code,
 * registering, editing the profile and logging out against a local Poster replacement, and
 * switching the language on the database's menu. Helpers chain the screens: settingsItem opens the
 * settings tab and clicks an item, codeScreen goes on through login to the code entry, and
 * registrationForm confirms an unknown number's code to reach the form. Each screen change is
 * checked by started, which waits for and consumes the next started intent. next builds that
 * activity so the test can go on in it. Preferences are read back to check who is signed in.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.view.activity.impl.AboutUsActivity
import com.galmevio.shifu.view.activity.impl.ChangeLanguageActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.RegistrationActivity
import com.galmevio.shifu.view.activity.impl.UserProfileActivity
import com.galmevio.shifu.view.fragment.impl.EnterConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.RegistrationFragment
import com.galmevio.shifu.view.fragment.impl.SettingsFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.PosterServer

/**
 * Log in by the SMS code, register, the profile (on the shipped Poster back end, whose
 * clients are the users), and the settings hub with the language (on the database's menu, which is
 * named per language).
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Only tests that go through Poster start it; stop() skips it while it is null.
     */
    private var poster: PosterServer? = null
    /**
     * Read through the getter each time, so the current PreferencesManager instance is used.
     */
    private val prefs get() = PreferencesManager.getInstance()

    @After
    fun stop() {
        poster?.stop()
    }

    @Test
    fun existingClientLogsInWithTheCodeOfTheSms() {
        val screen = codeScreen("501112233")
        // Types the code the phone auth provider last sent, so it is the right one.
        screen.findViewById<EditText>(R.id.enterCode).setText(PhoneAuthProvider.lastSentCode())
        screen.findViewById<View>(R.id.sendCode).performClick()
        // MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK set, which the bit test checks.
        assertTrue(started<MainActivity>(screen).flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The number is stored with the 380 prefix although 501112233 was typed; only its digits
        // are compared.
        assertEquals(listOf("380501112233", "Olena", "Koval"), listOf(prefs.userNumber.filter { it.isDigit() }, prefs.userName, prefs.user.lastName))
    }

    @Test
    fun emptyOrWrongCodeIsRefused() {
        val screen = codeScreen("501234567")
        val code = screen.findViewById<EditText>(R.id.enterCode)
        val confirm = screen.findViewById<View>(R.id.sendCode)
        // With no code typed, the confirm button is not clickable, and the click below must do
        // nothing.
        assertFalse(confirm.isClickable)
        confirm.performClick()
        // Runs whatever the click posted to the main looper before the code is typed.
        shadowOf(Looper.getMainLooper()).idle()
        // Picks a code sure to differ from the one sent.
        code.setText(if (PhoneAuthProvider.lastSentCode() == "000000") "111111" else "000000")
        assertTrue(confirm.isClickable)
        confirm.performClick()
        // The wrong code is marked on the field; no activity starts, the code fragment stays on
        // top and no number is saved.
        assertTrue(AppRun.waitFor { code.error == "Wrong code" })
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(screen.supportFragmentManager.fragments.last() is EnterConfirmationCodeFragment)
        assertEquals("", prefs.userNumber)
    }

    @Test
    fun newUserRegistersAndIsCreatedInTheClients() {
        // A number the Poster data lacks leads to the registration form.
        val form = registrationForm()
        form.findViewById<EditText>(R.id.firstName).setText("Ann")
        form.findViewById<EditText>(R.id.email).setText("ann@example.com")
        save(form).performClick()
        started<MainActivity>(form)
        // The new client is stored with the full 380 number, the email and the city Kyiv.
        val client = clients().single { it.get("phone_number").asString == "380501234567" }
        assertEquals(listOf("ann@example.com", "Kyiv"), listOf("email", "city").map { client.get(it).asString })
        assertEquals(listOf("Ann", "380501234567"), listOf(prefs.userName, prefs.userNumber))
    }

    @Test
    fun registrationRefusesAnEmptyNameOrABadEmail() {
        val form = registrationForm()
        val name = form.findViewById<EditText>(R.id.firstName)
        name.setText("Ann")
        // Only waits until the form unlocks save, without clicking it.
        save(form)
        name.setText("")
        // Clearing the name locks save again, so the click after it must do nothing.
        assertTrue(AppRun.waitFor { !form.findViewById<View>(R.id.btn).isClickable })
        form.findViewById<View>(R.id.btn).performClick()
        name.setText("Ann")
        form.findViewById<EditText>(R.id.email).setText("ann.example.com")
        save(form).performClick()
        // The bad email is refused with a toast.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid email address" })
        assertNull(shadowOf(form).nextStartedActivity)
        // Only the one client already in the Poster data remains.
        assertEquals(1, clients().size)
    }

    @Test
    fun profileShowsTheClientSavesAnEditAndLogsOut() {
        poster = AppRun.startPoster()
        // The signed-in number and city are set in preferences before the profile opens, so the
        // profile loads Olena.
        prefs.userNumber = "+380501112233"
        prefs.userCityName = "Kyiv"
        val profile = next<UserProfileActivity>(settingsItem(R.id.profile))
        val name = profile.findViewById<EditText>(R.id.firstName)
        assertTrue(AppRun.waitFor { name.text.toString() == "Olena" })
        assertEquals("olena@shifu.example", profile.findViewById<EditText>(R.id.email).text.toString())
        name.setText("Olenka")
        profile.findViewById<View>(R.id.btn).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "Profile successfully updated" })
        // The edited first name reached the Poster data.
        assertEquals("Olenka", clients()[0].get("firstname").asString)
        // the bonus goes back in the API's minor units, unchanged
        assertEquals("2500", clients()[0].get("bonus").asString)
        // The v6 view asks to log out; the dialog's positive button confirms it.
        profile.findViewById<View>(R.id.v6).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        started<LogInActivity>(profile)
        // Logging out clears the stored number.
        assertEquals("", prefs.userNumber)
    }

    @Test
    fun settingsOpenTheirScreensAndTheChosenLanguageRestartsTheApp() {
        // No Poster here: the FIREBASE type and the loaded data give the database's menu.
        Constants.getInstance().serverType = ServerTypes.FIREBASE
        AppRun.loadData()
        val main = settingsItem(R.id.aboutUs)
        // aboutUs starts AboutUsActivity, whose intent is consumed without building it.
        started<AboutUsActivity>(main)
        main.findViewById<View>(R.id.btn_language).performClick()
        val languages = next<ChangeLanguageActivity>(main)
        assertTrue(AppRun.texts(languages.window.decorView).containsAll(listOf("English", "Українська")))
        textView(languages, "Українська").performClick()
        // Choosing a language starts MainActivity again, built here as the restarted app.
        val restarted = next<MainActivity>(languages)
        assertEquals("uk", prefs.appLanguage)
        // The menu and the basket are now in Ukrainian.
        assertTrue(AppRun.waitFor { AppRun.texts(restarted.window.decorView).contains("Рол Філадельфія") })
        assertTrue(AppRun.texts(restarted.findViewById(R.id.basket)).contains("Кошик"))
        // and back to English from the restarted app's settings
        restarted.findViewById<View>(R.id.settings).performClick()
        assertTrue(AppRun.waitFor { restarted.findViewById<View>(R.id.btn_language)?.isShown == true })
        restarted.findViewById<View>(R.id.btn_language).performClick()
        val english = next<ChangeLanguageActivity>(restarted)
        textView(english, "English").performClick()
        val back = next<MainActivity>(english)
        assertTrue(AppRun.waitFor { AppRun.texts(back.window.decorView).contains("Philadelphia roll") })
        assertTrue(AppRun.texts(back.findViewById(R.id.basket)).contains("Basket"))
    }

    /** The settings tab of the app's start, with the item [id] clicked. */
    private fun settingsItem(id: Int): MainActivity {
        // Waits for the settings tab, opens it and waits for SettingsFragment before clicking the
        // item.
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.settings)?.isShown == true })
        main.findViewById<View>(R.id.settings).performClick()
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.any { it is SettingsFragment } })
        main.findViewById<View>(id).performClick()
        return main
    }

    /** Settings → log in → the phone number → "is it your phone?" yes → the code screen. */
    private fun codeScreen(number: String): RegistrationActivity {
        // Each code screen starts Poster first, so clients() can read its data.
        poster = AppRun.startPoster()
        val logIn = next<LogInActivity>(settingsItem(R.id.profile))
        logIn.findViewById<View>(R.id.logInButton).performClick()
        val screen = next<RegistrationActivity>(logIn)
        screen.findViewById<EditText>(R.id.phoneNumberInput).setText(number)
        // Confirming the number opens a dialog whose positive button goes on to the code entry.
        screen.findViewById<View>(R.id.confirmationBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { screen.findViewById<View>(R.id.enterCode)?.isShown == true })
        return screen
    }

    /** A number the back end does not know, confirmed with its code: the registration form. */
    private fun registrationForm(): RegistrationActivity {
        val screen = codeScreen("501234567")
        screen.findViewById<EditText>(R.id.enterCode).setText(PhoneAuthProvider.lastSentCode())
        screen.findViewById<View>(R.id.sendCode).performClick()
        // The code is accepted once the registration fragment is on top.
        assertTrue(AppRun.waitFor { screen.supportFragmentManager.fragments.last() is RegistrationFragment })
        return screen
    }

    /** The form's save button, once the presenter has checked the fields and unlocked it. */
    private fun save(form: Activity): View = form.findViewById<View>(R.id.btn).also { btn -> assertTrue(AppRun.waitFor { btn.isClickable }) }

    /**
     * poster!! throws unless a Poster replacement was started in this test.
     */
    private fun clients(): List<JsonObject> = poster!!.data.getAsJsonArray("clients").map { it.asJsonObject }

    private fun textView(activity: Activity, text: String): View =
            ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()

    private inline fun <reified T : Activity> started(from: Activity): Intent {
        // Peeks without consuming, so the wait does not drop the intent.
        assertTrue(AppRun.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        // nextStartedActivity removes the intent from the queue, so a later call sees the next
        // one; its component must be T.
        return shadowOf(from).nextStartedActivity.also { assertEquals(T::class.java.name, it.component!!.className) }
    }

    private inline fun <reified T : Activity> next(from: Activity): T =
            Robolectric.buildActivity(T::class.java, started<T>(from)).setup().get()
}
