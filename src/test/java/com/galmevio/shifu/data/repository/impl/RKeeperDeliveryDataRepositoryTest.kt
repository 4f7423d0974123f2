/*
 * Runs the delivery variant of R-Keeper: clients, streets and orders go to a local delivery-server
 * replacement, while the menu comes from the R-Keeper replacement. start() sets the object id in
 * Constants and points the settings at the delivery replacement with a 5 percent static bonus. It
 * then adds Lesya as client 1, applies the test's change and starts the app, waiting for the main
 * drawer. Tests call the repository or drive the shop screens, then read the orders the delivery
 * replacement stored. Both servers stop after each test.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.reset
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import io.reactivex.Single
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.RKeeperDeliveryServer
import servers.RKeeperServer

/** R-Keeper delivery: RKeeperDeliveryDataRepository against the replacements of the delivery server (clients, streets, orders) and of the R-Keeper XML interface (menu). */
@RunWith(RobolectricTestRunner::class)
class RKeeperDeliveryDataRepositoryTest {

    /**
     * Created and started per test instance, so its url and data can be used before start().
     */
    private val delivery = RKeeperDeliveryServer().start()
    private lateinit var server: RKeeperServer
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")

    private lateinit var activity: MainActivity

    private fun start(change: (JSONObject) -> Unit = {}) {
        // the restaurant's object: a per-object field of the app's Constants, which no setting fills
        KodeinX.kodein.instance<Constants>().DlvUcsObjectId = 199990001
        server = AppRun.startPos(RKeeperServer(), ServerTypes.R_KEEPER_DELIVERY) {
            // staticBonusPercent 5.0 is the discountPercent the repository reports for Lesya.
            it.getJSONObject("settings").getJSONObject("appSettings").put("dlvUcsUrl", delivery.url).put("staticBonusPercent", 5.0)
            // Put in before change(it) runs, so a test's change can add to this clients object.
            it.put("clients", JSONObject().put("380671234567", JSONObject().put("id", "1").put("name", "Lesya")))
            change(it)
        }
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() {
        server.stop()
        delivery.stop()
    }

    /**
     * Subscribes and polls until a value or error arrives, returning the observer so errors can be
     * read too.
     */
    private fun <T> Single<T>.done() = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }
    /**
     * For calls expected to succeed: fails on any error and returns the first value.
     */
    private fun <T> Single<T>.await(): T = done().assertNoErrors().values()[0]

    @Test
    fun clientIsFoundWithItsBonusesOrCreated() {
        start()
        // Found from a spaced +380 number; only the name comes from these settings, while last
        // name, birth date, bonus and card are expected from the delivery server.
        val lesya = repository.getUser("+380 67 123 45 67").await()
        assertEquals(listOf("Lesya", "Ukrainka", "380671234567", "1991-02-25", 42.0, "7001", 5.0),
                lesya.run { listOf(firstName, lastName, phone, dbo, bonusBalance, cardNumber, discountPercent) })
        assertFalse(repository.isUserExists("+380670001122").await())
        val user = User().apply { firstName = "Lina"; lastName = "Kostenko"; phone = "+380670001122"; email = ""; dbo = "1930-03-19" }
        // Lina is created with an empty email, then updated with one.
        assertTrue(repository.createUser(user, "Kyiv").await())
        user.email = "lina@shifu.example"
        assertTrue(repository.updateUser(user, "Kyiv").await())
        assertEquals(listOf("2", "Lina", "Kostenko", "lina@shifu.example", 0.0),
                repository.getUser("380670001122").await().run { listOf(id, firstName, lastName, email, bonusBalance) })
        // The streets returned for id 1.
        assertEquals(listOf("Khreshchatyk", "Volodymyrska"), repository.getStreets("1").await())
    }

    @Test
    fun deliveryOrderIsSavedWithItsSum() {
        start()
        // Two burgers with id 100 and one cheese sauce at 20.0, built by hand rather than read
        // from the menu.
        val burger = Product().apply { id = "100"; amount = 2; groupModifiers.add(ProductGroupModifier("7", "Sauce", modifiers = mutableListOf(ProductModifier("500", name = "Cheese sauce", price = 20.0).apply { amount = 1 }))) }
        val order = PostOrderData().apply {
            user = User().apply { firstName = "Lesya"; lastName = "Ukrainka"; phone = "+380671234567" }
            // A cash delivery order dated now, with the address below.
            products = listOf(burger); payMethod = PaymentMethods.CASH; isDelivery = true; date = System.currentTimeMillis()
            address = Address().apply { city = "Kyiv"; street = "Khreshchatyk"; home = "1" }
        }
        val sent = repository.postOrder(order).await()
        // status true, the server's order id 1, and 271.0 as the sum reported back.
        assertEquals(listOf(true, "1", 271.0), listOf(sent.status, sent.orderId, sent.sum))
        val saved = delivery.data.getAsJsonArray("orders").single().asJsonObject
        // order_type 1 is stored for this delivery order, together with the street and the
        // client's last name.
        assertEquals(listOf("1", "Khreshchatyk", "Ukrainka"), listOf(saved.get("order_type").asString, saved.getAsJsonObject("address").get("street").asString, saved.getAsJsonObject("client").get("ln").asString))

        // The same order reposted with a dish id the server does not know; the error is a
        // RuntimeException carrying the server's 400 text.
        burger.id = "777"
        assertEquals("java.lang.RuntimeException: 400 Unknown dish 777", repository.postOrder(order).done().errors().single().toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutIsSavedByTheDeliveryServer() {
        // Olena a client of the database and of the delivery server; the cheeseburgers first on the menu (its products come in any order)
        delivery.data.getAsJsonArray("clients").add(JsonParser.parseString("""{"id": "2", "firstname": "Olena", "contacts": [{"id": "1", "typeId": "2", "value": "380501112233"}]}"""))
        start {
            // Logs in as client 2 and adds her to the clients object that start() already created.
            Shop.logIn("2"); it.getJSONObject("clients").put("380501112233", JSONObject().put("id", "2").put("name", "Olena"))
            reset(); it.getJSONObject("settings").getJSONObject("Category").put("categoriesOrder", JSONArray(listOf("11", "10")))
        }
        Shop.main = activity
        Shop.buy("Double cheeseburger")
        // Places a cash order through the shop screens.
        Shop.placeCashOrder()
        val saved = delivery.data.getAsJsonArray("orders").single().asJsonObject
        // objectid is the value set in start(); order_sum is compared as the string 160000.
        assertEquals(listOf("199990001", "380501112233", "Khreshchatyk", "101", "160000"), listOf(saved["objectid"].asString, saved.getAsJsonObject("client")["phone"].asString,
                saved.getAsJsonObject("address")["street"].asString, saved.getAsJsonArray("order")[0].asJsonObject["id"].asString, saved["order_sum"].asString))
    }
}
