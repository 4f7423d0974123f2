/*
 * Each test starts FastOperatorServer through AppRun.startPos, which also sets the matching server
 * type and applies the test's change to the loaded data, then starts the app and waits for the
 * drawer. The repository comes from Kodein under the tag "server", and its Singles are awaited.
 * Results are checked against what the server serves or against what it recorded in server.data.
 * The @After hook stops the server, so every test must call start first or the lateinit server is
 * unset.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.reset
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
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
import servers.FastOperatorServer

/** FastOperator (v1 and v2): the app started on the back end, and FastOperatorRepository against the server's replacement. */
@RunWith(RobolectricTestRunner::class)
class FastOperatorRepositoryTest {

    private lateinit var server: FastOperatorServer
    /**
     * A getter rather than a stored value, so each use asks Kodein again after start has run, not
     * once when the test object is built.
     */
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")

    private lateinit var activity: MainActivity

    private fun start(v2: Boolean = false, change: (JSONObject) -> Unit = {}) {
        // The v2 flag picks both the server's protocol and the server type, so the two always
        // agree; change edits the data before startApp reads it.
        server = AppRun.startPos(FastOperatorServer(v2), if (v2) ServerTypes.FAST_OPERATOR_V2 else ServerTypes.FAST_OPERATOR, change)
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() = server.stop()

    /**
     * Subscribes a TestObserver and waits until one value or one error has arrived. It then fails
     * on any error and returns the first value.
     */
    private fun <T> Single<T>.await(): T = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }.assertNoErrors().values()[0]

    @Test
    fun menuOfTheBrandIsMappedIntoProducts() {
        start()
        // The menu is read for brand "1", and the street list below is asked for with the same id.
        Constants.getInstance().brandId = "1"
        val products = repository.getProducts().toList().await().associateBy { it.name }
        assertEquals(listOf("Pizza Margherita", "Pepperoni", "Mini Margherita"), products.keys.toList())
        // The photo is the server URL plus the image path with '#' escaped as %23, and the first
        // description item keeps its line break.
        assertEquals(listOf(150.0, "Pizza", "Tomato, mozzarella\nbasil", server.url + "img/margherita%231.jpg", 0.45, 1),
                products.getValue("Pizza Margherita").run { listOf(productPrice, categoryName, description!![0], photo, weight, orderSort) })
        assertEquals(listOf("Toppings" to listOf("Cheese" to 20.0, "Olives" to 15.0)),
                products.getValue("Pepperoni").groupModifiers.map { g -> g.name to g.modifiers.map { it.name to it.price } })
        // A product without a photo gets an empty string, not null, and Mini Margherita has a
        // category of its own.
        assertEquals(listOf("Mini pizza", ""), products.getValue("Mini Margherita").run { listOf(categoryName, photo) })
        assertEquals(listOf("Khreshchatyk", "Sahaidachnoho"), repository.getStreets("1").await())
    }

    @Test
    fun customerIsFoundWithItsCardOrCreated() {
        start()
        // Asked with spaces and a "+38" prefix, the customer is still found with id 1 and a bonus
        // of 120.5, so the number is normalised before lookup.
        val taras = repository.getUser("+38 050 111 22 33").await()
        assertEquals(listOf("1", "Taras", "Shevchenko", "1990-03-09", "120.5"), taras.run { listOf(id, firstName, lastName, dbo, bonus) })
        assertFalse(repository.isUserExists("+380670001122").await())
        val user = User().apply { firstName = "Lina"; lastName = "Kostenko"; phone = "+380670001122"; dbo = "1930-03-19" }
        // createUser also takes the city; afterwards isUserExists turns true for the same number.
        assertTrue(repository.createUser(user, "Kyiv").await())
        assertTrue(repository.isUserExists("+380670001122").await())
        // no card for the new customer: GetCard answers an XML error, read as no balance
        assertEquals(listOf("Lina", "Kostenko", "1930-03-19", "0.0"), repository.getUser("380670001122").await().run { listOf(firstName, lastName, dbo, bonus) })
    }

    @Test
    fun customerOfTheSecondVersionIsFoundAndCreated() {
        start(v2 = true)
        // v2 finds the same customer by bare digits, with the same 120.5 bonus that v1 reports.
        assertEquals(listOf("Taras", "120.5"), repository.getUser("380501112233").await().run { listOf(firstName, bonus) })
        val user = User().apply { firstName = "Lina"; phone = "+380670001122"; dbo = "" }
        assertTrue(repository.createUser(user, "Kyiv").await())
        // The created customer is read back with the id the server gave it, here "2".
        assertEquals("2", repository.getUser("380670001122").await().id)
    }

    @Test
    fun postedOrderGoesToTheAddresssDepartmentAndIsListed() {
        // The change turns on forbidOrderSentToStreetOutOfDelivery before startup, and the posted
        // order then carries the department of its address, read below as "7".
        start { it.getJSONObject("settings").getJSONObject("appSettings").put("forbidOrderSentToStreetOutOfDelivery", true) }
        val products = repository.getProducts().toList().await().associateBy { it.name }
        // Two Pepperonis, with the second modifier of the first group (Olives) taken once.
        val pepperoni = products.getValue("Pepperoni").apply { amount = 2; groupModifiers[0].modifiers[1].amount = 1 }
        val order = PostOrderData().apply {
            user = User().apply { firstName = "Taras"; phone = "+380501112233" }
            this.products = listOf(pepperoni); payMethod = PaymentMethods.CASH; money = 375.0; comment = "Ring \"twice\""
            isDelivery = true; address = Address().apply { city = "Kyiv"; street = "Khreshchatyk"; home = "1" }
        }
        assertTrue(repository.postOrder(order).await().status)
        val taken = server.data.getAsJsonArray("orders").last().asJsonObject
        // Double quotes in the comment arrive as doubled backticks, and TotalClearAmount carries
        // the order's money, 375.0.
        assertEquals(listOf("7", "Ring ``twice``", "375.0"), listOf("Department", "OrderText", "TotalClearAmount").map { taken.get(it).asString })

        val orders = repository.getMyOrders("+380501112233").await()
        // The history lists the order the server already held, CLOSED at 350.0, before the one
        // just posted, NEW at 375.0.
        assertEquals(listOf("CLOSED" to 350.0, "NEW" to 375.0), orders.map { it.status to it.price })
        assertEquals(listOf("Pepperoni" to 2), orders[1].productList.map { it.name to it.amount })
        // Modifier amounts come back one per modifier: Cheese 0 and Olives 1, as ordered.
        assertEquals(listOf(0, 1), orders[1].productList[0].groupModifiers[0].modifiers.map { it.amount })
        assertEquals(listOf("Margherita", "Pepperoni"), orders[0].productList.map { it.name })
    }

    @Test
    fun orderTheServerRefusesIsNotTaken() {
        start()
        val order = PostOrderData().apply {
            user = User().apply { firstName = "Taras"; phone = "+380501112233" }
            // The only line is product "777". The server refuses this order, so postOrder answers
            // with status false instead of an error.
            products = listOf(Product().apply { id = "777"; amount = 1 }); payMethod = PaymentMethods.CARD
        }
        assertFalse(repository.postOrder(order).await().status)
        // The single order is the one the server held from the start; the refused order adds none.
        assertEquals(1, server.data.getAsJsonArray("orders").size())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesFastOperator() {
        // The change lambda runs before startApp, so the login with "1" and the reset are in place
        // when the app starts.
        start { Shop.logIn("1"); reset() }
        // Shop drives the checkout through this activity, so it must be set before buying.
        Shop.main = activity
        Shop.buyWithModifiers("Pepperoni")
        Shop.placeCashOrder()
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        // Login is the customer's phone in bare digits, and the first product's Code is
        // Pepperoni's, "102".
        assertEquals(listOf("380501112233", "1", "230.0", "102"), listOf("Login", "Type", "RemarkMoney").map { order[it].asString } +
                order.getAsJsonArray("Products/Product")[0].asJsonObject["Code"].asString)
    }
}
