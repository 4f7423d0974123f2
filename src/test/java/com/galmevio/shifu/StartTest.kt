/*
 * Each test loads data through AppRun.loadData, sometimes changed through its lambda, then starts
 * the launcher activity and waits on it. The outcomes are the drawer with the database's menu, a
 * jump to AppBlockedActivity, or a message that stops the start. The @Before hook sets the server
 * type in Constants before any test loads data or starts the app.
 */
package com.galmevio.shifu

import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.view.activity.impl.AppBlockedActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start on the settings and menu of the database (server type FIREBASE), and what stops it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun firebase() {
        // Set before loadData and startApp in every test, because each start reads the server type
        // from this shared Constants instance.
        Constants.getInstance().serverType = ServerTypes.FIREBASE
    }

    @Test
    fun launcherShowsTheMenuOfTheDatabase() {
        AppRun.loadData()
        val activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        // The wait for a menu row is kept apart because the drawer can be present before its list
        // is filled; its result goes unchecked, and the containsAll below is the real check.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("Philadelphia roll") }
        val texts = AppRun.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Rolls", "Philadelphia roll", "California roll", "240,00 UAH")))
    }

    @Test
    fun blockedAppOpensTheBlockedScreen() {
        // blockApp under updateControl is the only change to the loaded data, and it is enough to
        // turn the start away from the menu to AppBlockedActivity.
        AppRun.loadData { it.getJSONObject("updateControl").put("blockApp", true) }
        val activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(AppBlockedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun blackListedPhoneStopsAtItsMessage() {
        AppRun.loadData()
        // Stored before startApp so the start already sees this number; the test expects it to end
        // at the blocked message, with no drawer.
        PreferencesManager.getInstance().userNumber = "+380990000000"
        val activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("This phone number is blocked.") })
        assertFalse(activity.supportFragmentManager.fragments.any { it is MainDrawerFragment })
    }
}
