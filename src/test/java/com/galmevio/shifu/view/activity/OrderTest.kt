/*
 * Drives the shop under Robolectric against PosterServer, whose "incoming_orders" array shows each
 * order the app sent. Each test calls start with its own edits to the settings JSON, logs in and
 * opens the shop, then buys through Shop helpers and reads texts, dialogs and started activities.
 * Constants is reset before and after each test because its zone, promo gift and bonus system
 * outlive a single test. The tests cover basket maths, promo codes, up-sell, cash delivery and
 * pick-up, minimum sums, zone choice by GPS, working hours and two card payment providers.
 */
package com.galmevio.shifu.view.activity

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.utils.Md5Util
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.epayments.clever.api.ICleverApi
import com.galmevio.shifu.view.activity.Shop.buy
import com.galmevio.shifu.view.activity.Shop.checkout
import com.galmevio.shifu.view.activity.Shop.click
import com.galmevio.shifu.view.activity.Shop.confirm
import com.galmevio.shifu.view.activity.Shop.dialog
import com.galmevio.shifu.view.activity.Shop.next
import com.galmevio.shifu.view.activity.Shop.orderInCash
import com.galmevio.shifu.view.activity.Shop.press
import com.galmevio.shifu.view.activity.Shop.row
import com.galmevio.shifu.view.activity.impl.OrderAcceptedActivity
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.dialog.base.BaseDesignDialog
import com.galmevio.shifu.view.utils.constants.BonusSystems
import com.galmevio.shifu.view.utils.constants.Constants
import com.github.salomonbrys.kodein.instance
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The basket, the checkout with the order sent to Poster's replacement, and a card payment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class OrderTest {

    private lateinit var poster: PosterServer
    /**
     * Shop holds the activity the helpers act on.
     */
    private val main get() = Shop.main
    /**
     * Re-read on every access, so it reflects orders posted since the last read.
     */
    private val orders get() = poster.data.getAsJsonArray("incoming_orders").map { it.asJsonObject }

    @Before
    fun reset() {
        // Constants is a single shared instance, so one test's zone, promo gift or bonus system
        // would otherwise carry into the next.
        Constants.getInstance().run { selectedZone = null; promoCodeGift = null; setBonusSystem(BonusSystems.NONE) }
    }

    @After
    fun stop() {
        poster.stop()
        Constants.getInstance().setBonusSystem(BonusSystems.NONE)
    }

    /**
     * The first city in the settings, which the tests edit.
     */
    private fun JSONObject.city() = getJSONArray("City").getJSONObject(0)

    /** Starts the app on Poster's replacement and the shipped settings, changed by [settings], with Olena logged in. */
    private fun start(settings: (JSONObject) -> Unit = {}) {
        // The lambda gets only the "settings" object of the server data.
        poster = AppRun.startPoster { settings(it.getJSONObject("settings")) }
        Shop.logIn()
        Shop.open("California roll")
    }

    @Test
    fun basketChangesAmountsRemovesLinesAndIsRestoredOnTheNextStart() {
        start()
        listOf("Eel roll", "California roll", "Philadelphia roll").forEach { buy(it) }
        click(main.findViewById(R.id.basket))
        click(row("California roll", R.id.plus).findViewById(R.id.plus))
        click(row("Philadelphia roll", R.id.ivRemoveProduct).findViewById(R.id.ivRemoveProduct))
        val basket = { AppRun.texts(main.window.decorView) }
        // The basket holds Eel roll plus two California rolls at 190 each, after Philadelphia is
        // removed. 556 − 380 leaves 176 for the Eel roll.
        assertTrue(basket().toString(), AppRun.waitFor { basket().contains("556,00 UAH") })
        assertFalse(basket().contains("Philadelphia roll"))

        // Opening the shop again must bring back the same basket, with Philadelphia still gone.
        Shop.open("California roll")
        click(main.findViewById(R.id.basket))
        assertTrue(basket().toString(), AppRun.waitFor { basket().contains("556,00 UAH") })
        // The row's "+" and "−" buttons are filtered out. The row price prints without a space
        // before UAH, unlike the total.
        assertEquals(listOf("California roll", "380,00UAH", "2"), AppRun.texts(row("California roll", R.id.plus)).filter { it != "+" && it != "−" })
        assertEquals(listOf("Eel roll", "California roll"), basket().filter { it.endsWith(" roll") })
    }

    @Test
    fun promoCodeTakesItsPercentOffTheBasket() {
        // Promo type 2 with parameter "10" takes 10 percent off, and its end date lies far in the
        // future.
        start { it.city().put("promocodes", JSONObject().put("SHIFU10", JSONObject().put("available", true).put("type", 2).put("parametr", "10").put("end", "01/01/2099/00:00"))) }
        buy("California roll")
        click(main.findViewById(R.id.basket))
        main.findViewById<TextView>(R.id.et_promo_code).text = "SHIFU10"
        click(main.findViewById(R.id.btn_apply_promo_code))
        // Ten percent off the 190 roll leaves 171.
        assertTrue(AppRun.waitFor { AppRun.texts(main.window.decorView).containsAll(listOf("SHIFU10", "10%", "171,00 UAH")) })
        assertTrue(dialog().toString(), dialog().contains("Share"))
        // the share dialog, recreated as a rotation or a restart does, closes itself
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        BaseDesignDialog.Builder().setText("SHIFU10").show(host.get().supportFragmentManager)
        host.recreate()
        assertTrue(AppRun.waitFor { host.get().supportFragmentManager.fragments.isEmpty() })
    }

    @Test
    fun upSellBeforeCheckoutAddsTheOfferedProductToTheBasket() {
        // Product 301, offered as an up-sell, is Green tea.
        start { it.getJSONObject("Category").put("additionalProducts", JSONArray().put("301")) }
        buy("California roll")
        click(main.findViewById(R.id.basket))
        click(main.findViewById(R.id.btn_submit_order))
        click(row("Green tea", R.id.plus).findViewById(R.id.plus))
        click(main.findViewById(R.id.btn_next))
        // The 190 roll plus Green tea at 40 gives 230.
        assertTrue(AppRun.waitFor { AppRun.texts(main.window.decorView).contains("230,00 UAH") })
        click(main.findViewById(R.id.btn_submit_order))
        next(main, OrderingActivity::class.java)
        // The basket use case must now hold both products, in the order they were added.
        assertEquals(listOf("California roll", "Green tea"), KodeinX.kodein.instance<BasketUseCase>().productList.map { it.name })
    }

    @Test
    fun cashDeliveryOrderReachesPosterAndTheAcceptedScreen() {
        start()
        buy("California roll")
        val o = checkout()
        o.findViewById<TextView>(R.id.orderComment).text = "Ring twice"
        // plus_stick adds one set of chopsticks, which reaches Poster as part of the comment.
        click(o.findViewById(R.id.plus_stick))
        click(o.findViewById(R.id.tvAdditionalFields))
        listOf(R.id.entranceDialog to "3", R.id.floorDialog to "5", R.id.numberApartmentDialog to "12")
                .forEach { (id, text) -> ShadowDialog.getLatestDialog().findViewById<TextView>(id).text = text }
        press()
        orderInCash(o)

        val accepted = next(o, OrderAcceptedActivity::class.java)
        assertTrue(AppRun.waitFor { AppRun.texts(accepted.window.decorView).contains("Your order is accepted") })
        val order = orders.single()
        // Service mode 3 is delivery. The address joins city, street, house, entrance, floor and
        // apartment. The California roll's 190 goes out as 19000.0, that is, times 100.
        assertEquals(listOf("1", "3", "Kyiv,Khreshchatyk,22,3,5,12", "Ring twice, Chopsticks 1", "cash", """[{"product_id":"102","count":"1","price":19000.0}]"""),
                listOf("spot_id", "service_mode", "address", "comment", "fiscal_method", "products").map { order.get(it).toString().trim('"') })
        // Placing the order empties the stored basket.
        assertTrue(KodeinX.kodein.instance<BasketDataBase>().getProductList().isEmpty())
        // the first order is flagged, on Poster in the client's comment
        assertTrue(AppRun.waitFor { poster.data.getAsJsonArray("clients")[0].asJsonObject.get("comment").asString == "true" })
        // The local flag for a first order is set as well.
        assertTrue(PreferencesManager.getInstance().isFirstOrderCreated)
    }

    @Test
    fun posterBonusesPayUpToTheirShareOfTheSum() {
        // Bonus system 1 is enabled, and bonuses may pay 10 percent.
        start { it.getJSONObject("appSettings").put("bonusesSystem", 1).put("bonusesAvailableToPay", 10) }
        buy("California roll")
        val o = checkout()
        val bonuses = o.findViewById<android.widget.CheckBox>(R.id.removeBonus)
        assertTrue(AppRun.waitFor { bonuses.text.contains("25,00") })
        click(bonuses)
        // 10 percent of the 190 roll is 19, below the 25 balance. So 190 plus 50 delivery, less
        // 19, gives 221.
        assertTrue(AppRun.waitFor { o.findViewById<TextView>(R.id.totalSum).text == "221,00 UAH" })
    }

    @Test
    fun pickUpOrderGoesToThePointWithoutAnAddress() {
        start()
        buy("Philadelphia roll")
        val o = checkout()
        click(o.findViewById(R.id.btnPickup))
        orderInCash(o)

        next(o, OrderAcceptedActivity::class.java)
        val order = orders.single()
        // Service mode 2 is pick-up, and no address is sent. Product 101 is the Philadelphia roll.
        assertEquals(listOf("1", "2", null, "101"), listOf(order.get("spot_id").asString, order.get("service_mode").asString,
                order.get("address")?.asString, order.getAsJsonArray("products")[0].asJsonObject.get("product_id").asString))
    }

    @Test
    fun basketBelowTheCitysMinimumSumIsRefused() {
        // A 1000 minimum against a 190 basket must stop the checkout.
        start { it.city().put("orderLimit", 1000) }
        buy("California roll")
        click(main.findViewById(R.id.basket))
        click(main.findViewById(R.id.btn_submit_order))
        assertTrue(dialog().toString(), dialog()[0].startsWith("Minimum order for delivery: 1"))
        // The refusal dialog is shown and no activity is started.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun deliveryZoneIsTheFirstWhosePolygonHoldsThePointAndItsMinimumSumApplies() {
        // The four corners are (lat, lng) plus (0,0), (0,1), (1,1) and (1,0) times size.
        fun square(lat: Double, lng: Double, size: Double) = JSONArray(listOf(0 to 0, 0 to 1, 1 to 1, 1 to 0).map { (a, b) ->
            JSONObject().put("lat", lat + a * size).put("lng", lng + b * size) })
        start {
            it.city().put("deliveryZoneAutoSelectEnable", true).put("deliveryZone", JSONArray()
                    .put(JSONObject().put("name", "Center").put("delivery", 30).put("deliveryLimit", 100).put("coordinates", square(50.40, 30.45, 0.1)))
                    .put(JSONObject().put("name", "Suburbs").put("delivery", 80).put("deliveryLimit", 400).put("coordinates", square(50.30, 30.30, 0.4))))
        }
        buy("California roll")
        val o = checkout()
        // Sets the GPS fix and grants permissions, then expects the "Location not found" dialog.
        // It dismisses that dialog and taps the time field, which runs the zone and sum checks.
        fun at(lat: Double, lng: Double) {
            val gps = shadowOf(o.getSystemService(LocationManager::class.java))
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
            o.onPermissionsGranted()
            assertTrue(AppRun.waitFor { dialog() == listOf("Location not found", "OK") })
            press()
            click(o.findViewById(R.id.orderingText))
        }
        // This point lies only inside Suburbs, whose 400 minimum exceeds the 190 basket.
        at(50.35, 30.35)
        assertEquals("Suburbs", Constants.getInstance().selectedZone!!.name)
        assertEquals(listOf("The minimum order for this area is 400.0 UAH", "OK"), dialog())
        press()
        // This point lies inside both zones. Center is listed first and wins, and its 100 minimum
        // passes, so the time prompt follows.
        at(50.45, 30.50)
        assertEquals("Center", Constants.getInstance().selectedZone!!.name)
        assertEquals(listOf("Warning", "Choose the time", "OK"), dialog())
        assertTrue(orders.isEmpty())
    }

    @Test
    fun noOrderWhenTheWorkingHoursAreClosedToday() {
        // Day 0 opens and closes at 00:00, so no time is open that day.
        val closed = JSONArray().put(JSONObject().put("dayNumber", 0).put("begin", "00:00").put("end", "00:00"))
        start {
            it.getJSONObject("appSettings").put("orderAutoTime", true)
            // Both the city and its first terminal get the closed hours, with automatic order time
            // on.
            it.city().put("workingHours", closed).getJSONArray("deliveryTerminals").getJSONObject(0).put("workingHours", closed)
        }
        buy("California roll")
        val o = checkout()
        click(o.findViewById(R.id.orderingText))
        assertEquals(listOf("We are closed", "OK"), dialog())
        assertTrue(orders.isEmpty())
    }

    @Test
    fun cardPaymentCancelledByTheProviderShowsThePaymentErrorAndSendsNoOrder() {
        // Enables card payment through CloudPayments with a public merchant id.
        start { it.city().put("card", true).put("cardPaymentSystem", JSONObject().put("cloudPayments", JSONObject().put("merchantPublicId", "pk_shifu"))) }
        buy("California roll")
        val o = checkout()
        confirm(o)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fragmentCard))
        press()
        // The intent is kept so the provider's result can be delivered back against it.
        val intent = shadowOf(o).peekNextStartedActivityForResult().intent
        val provider = next(o, ru.cloudpayments.sdk.configuration.CloudpaymentsPaymentActivity::class.java)
        // Returns the provider activity's own result code and data to the ordering screen.
        shadowOf(o).receiveResult(intent, shadowOf(provider).resultCode, shadowOf(provider).resultIntent)
        assertEquals(listOf("The payment did not go through", "OK"), dialog())
        assertTrue(orders.isEmpty())
    }

    @Test
    fun cleverPaymentOpensItsSignedPageAndAReturnWithoutSuccessSendsNoOrder() {
        // Enables card payment through Clever with a merchant login and password.
        start { it.city().put("card", true).put("cardPaymentSystem", JSONObject().put("clever", JSONObject().put("merchantLogin", "shifu").put("merchantPass", "secret"))) }
        buy("California roll")
        val o = checkout()
        confirm(o)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fragmentCard))
        press()
        val page = shadowOf(o).peekNextStartedActivityForResult().intent
        val url = page.data!!
        // MerchantLogin, nivid and RequestSum must all be present in the page URL, or the !!
        // throws.
        val (login, id, sum) = listOf("MerchantLogin", "nivid", "RequestSum").map { url.getQueryParameter(it)!! }
        // the roll's 190 and the city's delivery of 50, in kopecks
        assertEquals(listOf(Intent.ACTION_VIEW, ICleverApi.PAYMENT_URL, "shifu", "24000"), listOf(page.action, url.toString().substringBefore('?'), login, sum))
        assertTrue(id, id.toLong() > 0)
        // The signature is MD5 over the login, order id, sum, product line and password, joined as
        // shown.
        assertEquals(Md5Util.md5("shifu:$id:0:24000:000:California roll x1:secret"), url.getQueryParameter("SignatureValue"))
        // A cancelled return from the page must produce the payment error and no Poster order.
        shadowOf(o).receiveResult(page, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("The payment did not go through", "OK"), dialog())
        assertTrue(orders.isEmpty())
    }
}
