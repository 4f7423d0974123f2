/*
 * Tests IikoTransportDataRepository and the app's screens against IikoTransportServer, whose data
 * JSON the tests read and edit through iiko.data. Each test first calls start, which adjusts the
 * server settings, launches MainActivity and waits for the drawer. stop shuts the server after
 * each test. Repository calls return Rx Singles, and done and await block until one emits, so each
 * test asserts step by step. The tests cover the menu, customers, order checks and creation, and a
 * cash order placed through the UI.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.OrderInfo
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.github.salomonbrys.kodein.instance
import com.google.gson.JsonParser
import io.reactivex.Single
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.IikoTransportServer

/** The app on the iikoTransport back end, and IikoTransportDataRepository against the server's replacement. */
@RunWith(RobolectricTestRunner::class)
class IikoTransportDataRepositoryTest {

    private lateinit var iiko: IikoTransportServer
    private lateinit var activity: MainActivity
    /**
     * Looked up on every access under the "server" tag. The cast throws if that binding is not an
     * IikoTransportDataRepository.
     */
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server") as IikoTransportDataRepository

    /** Starts the replacement and the app with leftovers on, the cash payment type and the terminal's organisation set, as [change] adds. */
    private fun start(change: (JSONObject) -> Unit = {}) {
        iiko = AppRun.startIikoTransport {
            // Turns on stock leftovers and sets the cash payment type id "pt-cash".
            it.getJSONObject("settings").getJSONObject("appSettings").put("storageLeftovers", true)
                    .put("paymentTypesIds", JSONObject().put("cashPaymentId", "pt-cash"))
            // Gives the first city's first delivery terminal the organisation "org-t".
            it.getJSONObject("settings").getJSONArray("City").getJSONObject(0).getJSONArray("deliveryTerminals").getJSONObject(0).put("organizationId", "org-t")
            // Runs after the defaults above, so a test can override them.
            change(it)
        }
        activity = AppRun.startApp()
        // start fails unless MainDrawerFragment appears within AppRun.waitFor.
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() = iiko.stop()

    /**
     * Subscribes with a TestObserver and waits until one value or one error arrives. The waitFor
     * result is not checked, so a timeout shows only in the caller's assertions.
     */
    private fun <T> Single<T>.done() = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }
    /**
     * Fails on any error and returns the first emitted value.
     */
    private fun <T> Single<T>.await(): T = done().assertNoErrors().values()[0]

    private fun order(user: User, vararg lines: Product) = PostOrderData().apply {
        // A cash delivery order with a fixed sum of 615.0, placed now.
        this.user = user; products = lines.toList(); money = 615.0; payMethod = PaymentMethods.CASH; date = System.currentTimeMillis()
        // streetId "s-1" is set here. The out-of-zone test swaps in an address without one.
        isDelivery = true; address = Address().apply { city = "Kyiv"; street = "Khreshchatyk"; streetId = "s-1"; home = "1" }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun launcherShowsTheIikoTransportMenu() {
        start()
        // Waits for the last menu entry to render before the texts are read once.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).any { it.startsWith("Dragon roll") } }
        val texts = AppRun.texts(activity.window.decorView)
        // startsWith is used because entries may carry suffixes, such as "Philadelphia roll
        // (250g)".
        assertTrue(texts.toString(), listOf("Rolls", "Philadelphia roll", "240,00 UAH", "Dragon roll").all { t -> texts.any { it.startsWith(t) } })
        // Hidden products and modifiers must not reach the screen.
        assertFalse(texts.any { it.startsWith("Seasonal roll") || it.startsWith("Ginger") })
    }

    @Test
    fun menuComesWithModifiersStopListLeftoversAndHiddenItems() {
        start()
        // a product without size prices is left out, not the whole menu
        iiko.data.getAsJsonArray("products").add(JsonParser.parseString("""{"id": "p-card", "name": "Gift card", "order": 9, "isDeleted": false, "parentGroup": "g-rolls", "sizePrices": []}"""))
        // getProducts emits products one at a time; toList gathers them, and associateBy keys them
        // by name, with a later duplicate name replacing an earlier one.
        val products = repository.getProducts().toList().await().associateBy { it.name }
        assertFalse(products.containsKey("Gift card"))
        // In order: price, category name and weight.
        assertEquals(listOf(240.0, "Rolls", 250.0), products.getValue("Philadelphia roll").run { listOf(productPrice, categoryName, weight) })
        assertEquals(listOf("Ginger" to 10.0), products.getValue("Philadelphia roll").modifiers.map { it.name to it.price })
        val extras = products.getValue("Dragon roll").groupModifiers.single()
        assertEquals(listOf("Extras", "Spicy sauce" to 15.0, "Extra avocado" to 25.0), listOf(extras.name) + extras.modifiers.map { it.name to it.price })
        // Green tea has 0 in stock and Lemonade has 6. The stop-list test relies on the 0.
        assertEquals(listOf(0.0, 6.0), listOf("Green tea", "Lemonade").map { products.getValue(it).storageLeftovers })
        // Modifiers also come back as products, and all five here are invisible.
        assertEquals(listOf("Seasonal roll", "Old roll", "Ginger", "Spicy sauce", "Extra avocado"), products.values.filter { !it.getVisible() }.map { it.name })
    }

    @Test
    fun customerCreatedIsFoundAndAnUnknownOneIsNot() {
        start()
        val user = User().apply { firstName = "Taras"; lastName = "Melnyk"; phone = "+380670001122"; email = "taras@shifu.example"; dbo = "1994-03-09"; cardNumber = "777" }
        assertTrue(repository.createUser(user, "Kyiv").await())
        // The phone is looked up with spaces that were absent when the customer was created, so
        // the lookup has to match despite formatting.
        val found = repository.getUser("+380 67 000 11 22").await()
        assertEquals(listOf("Taras", "Melnyk", "taras@shifu.example", "1994-03-09", "777", false),
                listOf(found.firstName, found.lastName, found.email, found.dbo, found.cardNumber, found.isBonusReceived))
        // A phone with no customer on the server reports false.
        assertFalse(repository.isUserExists("+380000000001").await())
    }

    @Test
    fun orderCheckedAndCreatedIsInTheCustomersHistory() {
        start()
        val olena = repository.getUser("+380501112233").await()
        val products = repository.getProducts().toList().await().associateBy { it.name }
        // modifiers[1] is "Extra avocado", per the order asserted in the menu test.
        val dragon = products.getValue("Dragon roll").apply { amount = 2; groupModifiers[0].modifiers[1].amount = 1 }
        val lemonade = products.getValue("Lemonade").apply { amount = 1 }
        val order = order(olena, dragon, lemonade)
        assertTrue(repository.createCheckOrder(order).await().isAllowed)
        val sent = repository.postOrder(order).await()
        val created = iiko.data.getAsJsonArray("deliveries").single().asJsonObject
        // The id and timestamp returned to the app must equal those the server stored for its
        // single delivery.
        assertEquals(listOf(created["id"].asString, created["timestamp"].asLong), listOf(sent.orderId, (sent.additionalData as OrderInfo).timestamp))
        // History is queried by the phone without its leading "+".
        val placed = repository.getMyOrders("380501112233").await().single()
        // Only the modifier given an amount comes back under its group.
        assertEquals(listOf("Unconfirmed", 615.0, listOf("Dragon roll" to 2, "Lemonade" to 1), listOf("Extras" to listOf("Extra avocado"))),
                placed.run { listOf(status, price, productList.map { it.name to it.amount }, productList[0].groupModifiers.map { g -> g.name to g.modifiers.map { it.name } }) })
    }

    @Test
    fun outOfZoneCheckIsRejectedAndAStopListedOrderFails() {
        start()
        val olena = repository.getUser("+380501112233").await()
        val tea = repository.getProducts().toList().await().single { it.name == "Green tea" }.apply { amount = 1 }
        // "Nowhere lane" without a streetId must fail the zone check.
        val away = order(olena, tea).apply { address = Address().apply { city = "Kyiv"; street = "Nowhere lane"; home = "1" } }
        assertFalse(repository.createCheckOrder(away).await().isAllowed)
        // Green tea has 0 leftovers, so posting even the in-zone order must end in an error.
        repository.postOrder(order(olena, tea)).done().assertError(Exception::class.java)
        // The failed post must leave no order in the history.
        assertTrue(repository.getMyOrders("380501112233").await().isEmpty())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesIikoTransport() {
        // The change lambda is used to log the customer "c-1" in.
        start { Shop.logIn("c-1") }
        Shop.main = activity
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("Philadelphia roll (250g)") }
        Shop.buyWithModifiers("Philadelphia roll (250g)")
        Shop.placeCashOrder()
        // The order the UI sent is read straight from the server's stored deliveries.
        val order = iiko.data.getAsJsonArray("deliveries").single().asJsonObject["order"].asJsonObject
        assertEquals(listOf("+380501112233", "240.0", "p-phila"),
                listOf(order["phone"].asString, order["sum"].asString, order.getAsJsonArray("items")[0].asJsonObject["product"].asJsonObject["id"].asString))
    }
}
