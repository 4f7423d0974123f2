/*
 * Drives the app's buying paths under Robolectric against the Poster replacement. Each test opens
 * the menu, taps a row or its buttons, follows the activity that tap started with next, and checks
 * the Basket singleton and the toolbar counter. start sets up the server, the app and the
 * logged-in user fresh for each test, and stop tears them down, both around the shared reset of
 * the menu's static state. The helpers search only the list's attached rows, so a product must be
 * on screen in the chosen category.
 */
package com.galmevio.shifu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.Basket
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.ProductDetailsActivity
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.github.salomonbrys.kodein.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.PosterServer

/** On the Poster menu: a product's details, buying it from its row or its details, with its modifiers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class BuyTest {

    /**
     * Started in start and stopped in stop, so each test has its own server.
     */
    private lateinit var poster: PosterServer
    private lateinit var menu: MainActivity

    /** The app on its menu, with a client logged in (Poster's screens ask for one before buying). */
    @Before
    fun start() {
        // Static state left by an earlier test would otherwise pick another category or filter the
        // menu before it loads.
        reset()
        poster = AppRun.startPoster()
        menu = AppRun.startApp()
        // Waits up to 30 seconds for the first category to load; the assertion fails the test if
        // it never shows.
        assertTrue(AppRun.waitFor { AppRun.texts(menu.window.decorView).contains("Philadelphia roll") })
        KodeinX.kodein.instance<IPreferencesManager>().user = User().apply { phone = "+380501112233" }
    }

    /**
     * Stops the server first, then clears the static state again so the next test starts from the
     * defaults.
     */
    @After
    fun stop() {
        poster.stop()
        reset()
    }

    /**
     * Searches only the rows the RecyclerView has attached, and first throws when no row shows the
     * name.
     */
    private fun row(name: String) = menu.findViewById<RecyclerView>(R.id.recyclerView)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.texts(it).contains(name) }
    }

    /**
     * nextStartedActivity hands over the intent of from's last startActivity and consumes it.
     * Because the condition never holds, the new screen then gets a full second of looper time for
     * its io work to fill it.
     */
    private fun <T : Activity> next(from: Activity, screen: Class<T>): T =
            Robolectric.buildActivity(screen, shadowOf(from).nextStartedActivity).setup().get().also { AppRun.waitFor(1_000) { false } }

    /**
     * Unlike AppRun.texts, this takes every view, hidden ones too, with the root first.
     */
    private fun views(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Pairs each basket line with its price for the quantity bought, so one product bought twice
     * is a single pair with a doubled price.
     */
    private fun basket() = Basket.getInstance().productList.map { it.name to it.priceForQuantity }

    private fun counter() = menu.findViewById<TextView>(R.id.counter)!!.text.toString()

    @Test
    fun detailsShowTheDiscountedProductWhichIsWishedAndBought() {
        row("Eel roll").performClick()
        val details = next(menu, ProductDetailsActivity::class.java)
        val texts = AppRun.texts(details.window.decorView)
        // 220,00 reduced by 20% gives the shown 176,00.
        assertTrue(texts.toString(), texts.containsAll(listOf("Eel roll", "Eel, Rice, Nori.", "176,00 UAH", "220,00 UAH", "-20%", "To basket")))
        details.findViewById<View>(R.id.wish_add_details)!!.performClick()
        AppRun.waitFor(100) { false } // ButterKnife takes the next click only once the looper has run
        // The wish list stores product ids, here the Eel roll's 104.
        assertEquals(listOf("104"), KodeinX.kodein.instance<WishListDataBase>().getProductList())
        details.findViewById<View>(R.id.toBasket)!!.performClick()
        details.findViewById<View>(R.id.buyPlus)!!.performClick()
        // After To basket and one plus there is a single line of 2 × 176 = 352, while the counter
        // shows the quantity 2 rather than the number of lines.
        assertEquals(listOf("Eel roll" to 352.0), basket())
        assertEquals("2", counter())
    }

    @Test
    fun rowBuysTheProductAndTheCounterFollows() {
        row("California roll").findViewById<View>(R.id.toBasket).performClick()
        assertEquals(listOf("California roll" to 190.0), basket())
        assertEquals("1", counter())
        row("California roll").findViewById<View>(R.id.buyPlus).performClick()
        // The plus raises the quantity, not the line count, to 2.
        assertEquals("2", counter())
    }

    private fun done(modifiers: ProductModifierActivity) {
        // The done action is found as a TextView inside the toolbar's tree rather than by id. The
        // looper then runs for 300 ms so that a refusal dialog or the finish can happen.
        views(modifiers.findViewById<Toolbar>(com.ithinkers.appetito.R.id.toolbar)!!).first { it is TextView && it.text == "done" }.performClick()
        AppRun.waitFor(300) { false }
    }

    private fun ProductModifierActivity.sum() = findViewById<TextView>(R.id.tv_sum)!!.text.toString()

    @Test
    fun requiredGroupRefusesTheProductUntilChosenThenAddsItWithTheModifiersPrice() {
        // Category 1 is Sushi, the drawer's second entry.
        menu.category(1)
        row("Sushi set").findViewById<View>(R.id.toBasket).performClick()
        val modifiers = next(menu, ProductModifierActivity::class.java)
        assertEquals("350,00", modifiers.sum())
        done(modifiers)
        // A required group with nothing chosen brings up a dialog instead of closing the screen,
        // and nothing reaches the basket.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Sauces: choose at least 1"))
        assertFalse(modifiers.isFinishing)
        assertEquals(emptyList<Any>(), basket())

        val mayo = views(modifiers.window.decorView).first { it is TextView && it.text.startsWith("Spicy mayo") }
        (mayo.parent as View).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertEquals("370,00", modifiers.sum())
        done(modifiers)
        // With the group satisfied, done finishes the screen and adds one line at the modified
        // price.
        assertTrue(modifiers.isFinishing)
        assertEquals(listOf("Sushi set" to 370.0), basket())
        assertEquals("1", counter())
    }

    @Test
    fun singleChoiceGroupKeepsOneSizeAndItsPrice() {
        // Category 2 is Drinks.
        menu.category(2)
        row("Lemonade").performClick()
        val details = next(menu, ProductDetailsActivity::class.java)
        details.findViewById<View>(R.id.toBasket)!!.performClick()
        // Lemonade has modifiers, so To basket on its details opens the modifier screen instead of
        // adding the product.
        val modifiers = next(details, ProductModifierActivity::class.java)
        // The rows are added as their io work ends, in either order: sorted by their text (0.3 l, 0.5 l).
        val sizes = views(modifiers.window.decorView).filterIsInstance<RadioButton>().filter { it.isShown }.sortedBy { it.text.toString() }
        // The first size starts out chosen at 45,00; choosing the second unchecks it and the sum
        // becomes 65,00.
        assertEquals(listOf(true, false), sizes.map { it.isChecked })
        assertEquals("45,00", modifiers.sum())
        sizes[1].performClick()
        assertEquals(listOf(false, true), sizes.map { it.isChecked })
        assertEquals("65,00", modifiers.sum())
        done(modifiers)
        assertEquals(listOf("Lemonade" to 65.0), basket())
    }
}
