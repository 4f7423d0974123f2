/*
 * Runs the app on the SmartTouch server type against a local SmartTouch replacement, then checks
 * the menu, guests, orders and order history that the repository reads from it and writes to it.
 * start() launches the replacement on its data as the test's change leaves it, starts the app and
 * waits for the main drawer fragment. The replacement stops after each test. Posted orders are
 * checked in the replacement's orders and order_items arrays, where each item row points to its
 * order by ord_id.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import servers.SmartTouchServer

/** SmartTouch: the app started on the SmartTouch back end, and SmartTouchRepository against the server's replacement. */
@RunWith(RobolectricTestRunner::class)
class SmartTouchRepositoryTest {

    private lateinit var smartTouch: SmartTouchServer
    private lateinit var activity: MainActivity
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")

    /** Starts the replacement and the app on the shipped data, as [change] alters it. */
    private fun start(change: (JSONObject) -> Unit = {}) {
        // change is applied to the data before the app starts.
        smartTouch = AppRun.startPos(SmartTouchServer(), ServerTypes.SMART_TOUCH, change)
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() = smartTouch.stop()

    /**
     * Subscribes, polls until a value or error arrives, fails on any error and returns the first
     * value.
     */
    private fun <T> Single<T>.await(): T = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }.assertNoErrors().values()[0]

    @Test
    fun menuHasTheGroupsItemsLeavingOutDisabledDeletedAndUngrouped() {
        start()
        // On screen the name carries its weight in grams: Philadelphia roll with weight 250.0
        // shows as Philadelphia roll (250g).
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("Philadelphia roll (250g)") }
        assertTrue(AppRun.texts(activity.window.decorView).containsAll(listOf("Rolls", "Philadelphia roll (250g)", "240,00 UAH")))
        val products = repository.getProducts().toList().await()
        // Exactly three products, in this order; Green tea has weight 0.0 and an empty
        // description.
        assertEquals(listOf(listOf("101", "Philadelphia roll", 240.0, "Rolls", 250.0, "Salmon, cream cheese, cucumber"),
                listOf("102", "California roll", 190.0, "Rolls", 230.0, "Crab, avocado, tobiko"), listOf("301", "Green tea", 40.0, "Drinks", 0.0, "")),
                products.map { listOf(it.id, it.name, it.productPrice, it.categoryName, it.weight, it.description!![0]) })
    }

    @Test
    fun registeredGuestIsFoundByPhoneWithItsCard() {
        start()
        val user = User().apply { firstName = "Taras"; lastName = "Melnyk"; phone = "+380670001122"; dbo = "1994-03-09"; email = "taras@shifu.example" }
        assertTrue(repository.createUser(user, "Kyiv").await())
        // Found by a spaced number, while the stored phone is digits only.
        val found = repository.getUser("+380 67 000 11 22").await()
        assertEquals(listOf("2", "Taras", "Melnyk", "380670001122", "taras@shifu.example"), listOf(found.id, found.firstName, found.lastName, found.phone, found.email))
        // The new guest's card is the second card in the server's data.
        assertEquals(found.cardNumber, smartTouch.data.getAsJsonArray("cards")[1].asJsonObject["card_code"].asString)
    }

    @Test
    fun postedOrderIsListedInTheGuestsHistory() {
        start()
        val guest = repository.getUser("+380501112233").await()
        val products = repository.getProducts().toList().await().associateBy { it.name }
        val order = PostOrderData().apply {
            // 520.0 = 2 × 190.0 + 3 × 40.0.
            user = guest; money = 520.0; comment = "Ring twice"
            this.products = listOf(products.getValue("California roll").apply { amount = 2 }, products.getValue("Green tea").apply { amount = 3 })
        }
        val sent = repository.postOrder(order).await()
        assertTrue(sent.status)
        // drop(2) skips the two item rows present before the order; each new row's sum is count
        // times price, so 2 × 190 = 380 and 3 × 40 = 120.
        assertEquals(listOf("102" to 380.0, "301" to 120.0), smartTouch.data.getAsJsonArray("order_items").drop(2)
                .map { it.asJsonObject.run { get("gi_id").asString to get("ordi_sum").asDouble } })

        val history = repository.getMyOrders("+380501112233").await()
        // The new order is listed with the id and money of the post.
        assertEquals(listOf(sent.orderId, 520.0, listOf("California roll" to 2, "Green tea" to 3)),
                history.single { it.status == "NEW" }.run { listOf(orderId, price, productList.map { it.name to it.amount }) })
        // Order 1 was in the data already and is listed as closed with its item prices.
        assertEquals(listOf("1", "CLOSED", listOf("Philadelphia roll" to 240.0, "Green tea" to 40.0)),
                history.single { it.orderId == "1" }.run { listOf(orderId, status, productList.map { it.name to it.productPrice }) })
    }

    @Test
    fun orderOfAGuestTheServerDoesNotKnowIsNotAccepted() {
        start()
        val stranger = User().apply { id = "99"; phone = "+380000000001"; firstName = "Nobody" }
        // Every product once: 240 + 190 + 40 = 470, the money below.
        val products = repository.getProducts().toList().await().onEach { it.amount = 1 }
        // Not awaited, since an error is expected; test() keeps the errors readable.
        val sent = repository.postOrder(PostOrderData().apply { user = stranger; this.products = products; money = 470.0 }).test()
        AppRun.waitFor { sent.errorCount() > 0 }
        // The server answers 500 for an unknown guest.
        assertEquals(500, (sent.errors().single() as HttpException).code())
        // Still only the one order that was in the data: the refused order was not stored.
        assertEquals(1, smartTouch.data.getAsJsonArray("orders").size())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesSmartTouch() {
        // a client the app signed up is in the database too, with its platform and install date (else the start forgets it)
        start { it.put("clients", JSONObject().put("380501112233", JSONObject().put("platform", "android").put("installDate", "2026-11-01"))); Shop.logIn("1") }
        Shop.main = activity
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("California roll (230g)") }
        Shop.buy("California roll (230g)")
        Shop.placeCashOrder()
        val order = smartTouch.data.getAsJsonArray("orders").last().asJsonObject
        val line = smartTouch.data.getAsJsonArray("order_items").last().asJsonObject
        // The order row belongs to guest 1, the one logged in; the item row links to it by ord_id
        // and holds item 102 once at 190.0.
        assertEquals(listOf("1", "240.0", order["ord_id"].asString, "102", "1", "190.0"),
                listOf(order["guest_id"], order["ord_sum"], line["ord_id"], line["gi_id"], line["ordi_count"], line["ordi_sum"]).map { it.asString })
    }
}
