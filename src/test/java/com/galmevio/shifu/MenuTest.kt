/*
 * Checks MainActivity's menu screen against the Poster replacement and defines the extensions and
 * the reset that BuyTest also uses. Each test calls start, which clears the static menu state,
 * starts the server with optional edits to the Firebase settings and to the server's own data, and
 * waits until the first category shows. Taps go through performClick followed by AppRun.waitFor
 * with a condition that never holds, which only runs the looper for that long. Switching the point
 * or city finishes the activity, so restartedFrom builds a new one from the intent it started and
 * waits on it again.
 */
package com.galmevio.shifu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.Singleton.FilterSingleton
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.view.activity.impl.BonusLevelActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.NotificationListActivity
import com.galmevio.shifu.view.activity.impl.ReservationTableActivity
import com.galmevio.shifu.view.activity.impl.WishListActivity
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.android.material.chip.ChipGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaredrummler.materialspinner.MaterialSpinner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.PosterServer

/** The names of the products listed on the menu. */
internal fun MainActivity.names() = findViewById<RecyclerView>(R.id.recyclerView)!!.let { list ->
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.productName).text.toString() }
}

/** Opens the category drawer by its handle and taps the category at [position]. */
internal fun MainActivity.category(position: Int) {
    // The grid is read only after the drawer opens and the looper has run. getChildAt gives null
    // for a position beyond the attached children, and the click then throws.
    findViewById<View>(R.id.left_big_handle)!!.performClick()
    AppRun.waitFor(300) { false }
    findViewById<RecyclerView>(R.id.gridView)!!.getChildAt(position).performClick()
    AppRun.waitFor(300) { false }
}

/** Clears the menu's static state (filter, sort, chosen category), which outlives an app run. */
internal fun reset() {
    // The list is emptied in place because the singleton instance itself is kept; sort goes back
    // to 1 and the chosen category to an empty one.
    FilterSingleton.getInstance().list.clear()
    Constants.getInstance().sort = 1
    ProductListSingleton.getInstance().selectedCategories = SelectedCategories("", "", false)
}

/** On the Poster menu: the category drawer, search, filter and sort, switching point or city, the toolbar's buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class MenuTest {

    private lateinit var poster: PosterServer

    /** Starts the app on the Poster replacement, on the settings changed by [change] and its data by [posterChange]. */
    private fun start(change: (JSONObject) -> Unit = {}, posterChange: (JsonObject) -> Unit = {}): MainActivity {
        // reset runs before the server starts, so the app's first load sees no leftover filter or
        // category.
        reset()
        poster = AppRun.startPoster(change)
        posterChange(poster.data)
        return menuOf(AppRun.startApp())
    }

    /**
     * Fails the test if Philadelphia roll, a product of the first category, is not on screen
     * within waitFor's default 30 seconds.
     */
    private fun menuOf(activity: MainActivity) = activity.also { a -> assertTrue(AppRun.waitFor { AppRun.texts(a.window.decorView).contains("Philadelphia roll") }) }

    @After
    fun stop() {
        poster.stop()
        reset()
    }

    @Test
    fun drawerListsTheCategoriesAndShowsTheChosenOne() {
        val activity = start()
        // The first category's products, in row order.
        assertEquals(listOf("Eel roll", "California roll", "Philadelphia roll", "Dragon roll"), activity.names())
        activity.category(1)
        val categories = activity.findViewById<RecyclerView>(R.id.gridView)!!
        // Category 1 of the drawer is Sushi, and the title view v7 follows the choice.
        assertEquals(listOf("Rolls", "Sushi", "Drinks"), (0 until categories.childCount).map { categories.getChildAt(it).findViewById<TextView>(R.id.nameCategories).text.toString() })
        assertEquals(listOf("Salmon nigiri", "Tuna nigiri", "Sushi set"), activity.names())
        assertEquals("Sushi", activity.findViewById<TextView>(R.id.v7)!!.text.toString())
    }

    @Test
    fun searchNarrowsTheCategoryByName() {
        val activity = start()
        activity.findViewById<View>(R.id.search)!!.performClick()
        AppRun.waitFor(100) { false }
        val query = activity.findViewById<EditText>(R.id.search_view)!!
        // The upper-case DRAGON still finds Dragon roll, so matching ignores case; the empty query
        // then brings back all 4 products of the category.
        query.setText("DRAGON")
        AppRun.waitFor(300) { false }
        assertEquals(listOf("Dragon roll"), activity.names())
        query.setText("")
        AppRun.waitFor(300) { false }
        assertEquals(4, activity.names().size)
    }

    @Test
    fun filterKeepsProductsWithTheIngredientInEveryCategoryAndSortsThem() {
        val activity = start()
        activity.findViewById<View>(R.id.btn_filter_view)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ChipGroup>(R.id.chipGroupFilter).getChildAt(0).performClick() // salmon
        dialog.findViewById<View>(R.id.radioBtnDown).performClick()
        dialog.findViewById<View>(R.id.btn_add_filter).performClick()
        AppRun.waitFor(300) { false }
        // The filter holds for every category: only Philadelphia roll is left among the rolls, and
        // Sushi keeps two products in the descending order that radioBtnDown chose.
        assertEquals(listOf("Philadelphia roll"), activity.names())
        activity.category(1)
        assertEquals(listOf("Sushi set", "Salmon nigiri"), activity.names())
        // The badge counts the chosen filters, here the one chip.
        assertEquals("1", activity.findViewById<TextView>(R.id.filterCountText)!!.text.toString())
    }

    /** Poster's spot 2 lists only the Philadelphia roll, at 250. */
    private val spot2: (JsonObject) -> Unit = { data ->
        data.getAsJsonArray("categories")[0].asJsonObject.getAsJsonArray("visible").add(JsonParser.parseString("""{"spot_id": "2", "visible": "1"}"""))
        data.getAsJsonArray("products")[0].asJsonObject.getAsJsonArray("spots").add(JsonParser.parseString("""{"spot_id": "2", "price": "25000", "visible": "1"}"""))
    }

    /** The app the finished [activity] started again. */
    private fun restartedFrom(activity: MainActivity): MainActivity {
        // Choosing a point or city finishes the activity; the intent it started is built into a
        // fresh MainActivity, and the test waits for the menu again.
        assertTrue(activity.isFinishing)
        return menuOf(Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get())
    }

    @Test
    fun choosingAnotherPointRestartsOnItsMenu() {
        val activity = start({
            // The first city gets two active points, each with its own storage id.
            it.getJSONObject("settings").getJSONArray("City").getJSONObject(0).put("deliveryTerminals", JSONArray("""[
                {"id": "1", "address": "1 Main Street", "active": true, "storagesIds": ["1"]},
                {"id": "2", "address": "2 Park Lane", "active": true, "storagesIds": ["2"]}]"""))
        }, spot2)
        val points = activity.findViewById<MaterialSpinner>(R.id.spinner_points)!!
        assertEquals("1 Main Street", points.text.toString())
        points.performClick()
        // Position 0 of the opened list picks 2 Park Lane, so the current point is not among the
        // list's items.
        points.listView.performItemClick(null, 0, 0)
        val restarted = restartedFrom(activity)
        assertEquals("2 Park Lane", restarted.findViewById<TextView>(R.id.spinner_points)!!.text.toString())
        assertEquals(listOf("Philadelphia roll"), restarted.names())
        // spot2 prices the product at 25000 for spot 2, which shows as 250,00 UAH, so prices are
        // read in hundredths.
        assertTrue(AppRun.texts(restarted.window.decorView).contains("250,00 UAH"))
    }

    @Test
    fun choosingAnotherCityRestartsOnItsMenu() {
        val activity = start({
            val settings = it.getJSONObject("settings")
            settings.getJSONObject("appSettings").put("citySwitcher", true)
            val cities = settings.getJSONArray("City")
            // The first city is copied through its JSON text, so the added Lviv is a separate
            // object whose name and spot_id alone differ.
            cities.put(JSONObject(cities.getJSONObject(0).toString()).put("name", "Lviv").put("spot_id", "2"))
        }, spot2)
        activity.findViewById<View>(R.id.btn_cities)!!.performClick()
        AppRun.waitFor(100) { false }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val restarted = restartedFrom(activity)
        // The chosen city's name is stored in the preferences, and the restarted menu shows spot
        // 2's single product.
        assertEquals("Lviv", PreferencesManager.getInstance().userCityName)
        assertEquals(listOf("Philadelphia roll"), restarted.names())
    }

    @Test
    fun toolbarButtonsOpenTheirScreens() {
        val activity = start({
            // Turns on the optional call, prediction, reservation and QR buttons in the app
            // settings.
            it.getJSONObject("settings").getJSONObject("appSettings").put("showCallButton", true)
                    .put("prediction", true).put("reservationTable", true).put("qrCodeEnable", true)
            // These are set inside change because loadData clears the preferences before calling
            // it; set any earlier, they would be wiped.
            PreferencesManager.getInstance().userCityName = "Kyiv"
            PreferencesManager.getInstance().userNumber = "+380501112233"
        })
        val opens = mapOf(R.id.wish to WishListActivity::class.java, R.id.btn_notification to NotificationListActivity::class.java,
                R.id.btn_qr_code to BonusLevelActivity::class.java, R.id.btn_reservation_table to ReservationTableActivity::class.java)
        // nextStartedActivity consumes each intent, so every pass compares the screen its own
        // click started.
        for ((button, screen) in opens) {
            activity.findViewById<View>(button)!!.performClick()
            AppRun.waitFor(100) { false } // ButterKnife takes the next click only once the looper has run
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        activity.findViewById<View>(R.id.btn_call)!!.performClick()
        AppRun.waitFor(100) { false }
        // The call button shows a dialog with the number instead of starting a screen.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("+380441234567"))
        activity.findViewById<View>(R.id.btn_prediction)!!.performClick()
        AppRun.waitFor(100) { false }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.lottie_animation_view)) // the prediction's
    }
}
