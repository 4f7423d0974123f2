/*
 * Tests the first-order product gift from start to checkout: the back end's first city is given an
 * active gift of type 1, and the client is stored as one who has not ordered yet. The menu must
 * announce the gift, and after the product is added the checkout must offer it and put it in the
 * basket. The pick-up total must equal the bought product's price alone. clock and stop reset the
 * Constants singleton's gift state, which would otherwise carry over between tests, and find and
 * click walk and drive the real screens.
 */
package com.galmevio.shifu.view.activity

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.utils.constants.Constants
import com.github.salomonbrys.kodein.instance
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.PosterServer

/** The city's first-order gift: offered on the menu, its product offered at checkout and given free. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class GiftTest {

    /**
     * Started inside the test, so stop relies on the test having reached startPoster.
     */
    private lateinit var poster: PosterServer

    @Before
    fun clock() {
        // Sets Robolectric's own clock to real time, so date checks in the app see today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Clears the zone and both gifts held by the singleton, so an earlier test cannot pre-fill
        // them.
        Constants.getInstance().run { selectedZone = null; promoCodeGift = null; firstOrderGift = null }
    }

    @After
    fun stop() {
        poster.stop()
        // Clears the first-order gift again, so it does not reach later tests.
        Constants.getInstance().firstOrderGift = null
    }

    /**
     * The texts of the latest dialog while it is showing, or an empty list.
     */
    private fun dialog(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }.orEmpty()

    /**
     * Clicks, then waits on a condition that is never true, so this only lets the app react before
     * the next step.
     */
    private fun click(view: View) {
        view.performClick()
        AppRun.waitFor(300) { false }
    }

    /**
     * Depth-first search that checks this view first, then each child in order, and returns the
     * first match or null.
     */
    private fun View.find(cond: (View) -> Boolean): View? = if (cond(this)) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cond) } }

    @Test
    fun firstOrderProductGiftIsOfferedOnTheMenuAndAtCheckoutAndComesFree() {
        // The gift is offered on the first city as available, of type 1, with a parameter and an
        // end time.
        poster = AppRun.startPoster { it.getJSONObject("settings").getJSONArray("City").getJSONObject(0).put("saleFirstOrder",
                JSONObject().put("available", true).put("type", 1).put("parametr", "301").put("end", "01/01/2099/00:00")) }
        PreferencesManager.getInstance().run {
            userCityName = "Kyiv"
            // isFirstOrderCreated set to false makes this client eligible for the gift.
            isFirstOrderCreated = false
            user = User().apply { phone = "+380501112233"; firstName = "Olena"; lastName = "Koval" }
        }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { dialog().contains("Your gift: Green tea (for your first order)") })
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close))

        // The test takes the shown product name and climbs to the parent that holds a shown
        // add-to-basket button.
        var row = main.window.decorView.find { it.isShown && it is TextView && it.text == "California roll" }!!
        while (row.findViewById<View>(R.id.toBasket)?.isShown != true) row = row.parent as View
        click(row.findViewById(R.id.toBasket))
        click(main.findViewById(R.id.basket))
        click(main.findViewById(R.id.btn_submit_order))
        val intent = shadowOf(main).nextStartedActivity
        // The checkout is built from the intent that the submit button started.
        val o = Robolectric.buildActivity(OrderingActivity::class.java, intent).setup().get()

        assertTrue(AppRun.waitFor { dialog().containsAll(listOf("A gift for you", "Your gift: Green tea")) })
        // android.R.id.button1 is the positive button, and it accepts the offered gift.
        click(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(android.R.id.button1))
        // The gift is added after the bought product.
        assertEquals(listOf("California roll", "Green tea"), KodeinX.kodein.instance<BasketUseCase>().productList.map { it.name })
        val total = o.findViewById<TextView>(R.id.totalSum)
        // free: the pick-up total (no delivery) is the roll's price alone
        click(o.findViewById(R.id.btnPickup))
        // The gift costs nothing, so with pick-up, which has no delivery fee, the total is the
        // roll's price alone.
        assertTrue(total.text.toString(), AppRun.waitFor { total.text == "190,00 UAH" })
    }
}
