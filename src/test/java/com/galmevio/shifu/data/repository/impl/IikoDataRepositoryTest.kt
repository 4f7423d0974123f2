/*
 * Each test starts IikoServer through AppRun.startIiko, with stock leftovers on and a cash payment
 * type id, applies the test's change, then starts the app and waits for the drawer. The repository
 * comes from Kodein under "server" and is cast to IikoDataRepository for its iiko calls. Its
 * Singles are awaited through done and await. Tests may edit the server's data in place before a
 * call. The @After hook stops iiko and any Plazius server, and sets the bonus system in the shared
 * Constants back to NONE.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.BonusSystems
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.github.salomonbrys.kodein.instance
import io.reactivex.Single
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import servers.IikoServer
import servers.PlaziusServer

/** The app on the iiko (api/0) back end, and IikoDataRepository (with Plazius bonuses) against the servers' replacements. */
@RunWith(RobolectricTestRunner::class)
class IikoDataRepositoryTest {

    private lateinit var iiko: IikoServer
    /**
     * Null unless a test starts Plazius, so stop touches it only when present.
     */
    private var plazius: PlaziusServer? = null
    private lateinit var activity: MainActivity
    /**
     * A getter that asks Kodein after start; the cast fails at first use if the bound repository
     * is of another class.
     */
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server") as IikoDataRepository

    /** Starts the replacement and the app with leftovers on and the cash payment type set, as [change] adds. */
    private fun start(change: (JSONObject) -> Unit = {}) {
        iiko = AppRun.startIiko {
            // storageLeftovers is turned on and the cash payment id is set to "pt-cash"; change
            // runs after these, so it can override either.
            it.getJSONObject("settings").getJSONObject("appSettings").put("storageLeftovers", true)
                    .put("paymentTypesIds", JSONObject().put("cashPaymentId", "pt-cash"))
            change(it)
        }
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() {
        iiko.stop()
        plazius?.stop()
        Constants.getInstance().setBonusSystem(BonusSystems.NONE)
    }

    /**
     * done waits for a value or an error and returns the observer, so a test can inspect the
     * error, as unknownCustomerIsNotFound does; await also fails on any error.
     */
    private fun <T> Single<T>.done() = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }
    private fun <T> Single<T>.await(): T = done().assertNoErrors().values()[0]

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun launcherShowsTheIikoMenu() {
        start()
        // Matched by prefix, since a row can carry more text after the name, such as the "(250g)"
        // the checkout test buys by.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).any { it.startsWith("Dragon roll") } }
        val texts = AppRun.texts(activity.window.decorView)
        assertTrue(texts.toString(), listOf("Rolls", "Philadelphia roll", "240,00 UAH", "Dragon roll").all { t -> texts.any { it.startsWith(t) } })
        // Eel roll is kept off the menu; getProducts leaves it out too, as the next test checks.
        assertFalse(texts.any { it.startsWith("Eel roll") })
    }

    @Test
    fun productsComeWithModifiersTerminalPricesAndStopListLeftovers() {
        start()
        // a product without its order value still comes, as do the others
        iiko.data.getAsJsonArray("products").map { it.asJsonObject }.single { it["name"].asString == "Green tea" }.remove("order")
        val products = repository.getProducts().toList().await().associateBy { it.name }
        // Philadelphia roll maps to 240.0, the price the menu shows as 240,00 UAH, and to a weight
        // of 250.0.
        assertEquals(listOf(240.0, "Rolls", 250.0), products.getValue("Philadelphia roll").run { listOf(productPrice, categoryName, weight) })
        assertEquals(listOf("Ginger" to 10.0), products.getValue("Philadelphia roll").modifiers.map { it.name to it.price })
        val extras = products.getValue("Dragon roll").groupModifiers.single()
        assertEquals(listOf("Extras", "Spicy sauce" to 15.0, "Extra avocado" to 25.0), listOf(extras.name) + extras.modifiers.map { it.name to it.price })
        // Leftovers come as numbers: Lemonade has 6.0 and Green tea 0.0.
        assertEquals(listOf(50.0, 6.0), products.getValue("Lemonade").run { listOf(productPrice, storageLeftovers) })
        assertEquals(0.0, products.getValue("Green tea").storageLeftovers, 0.0)
        assertFalse(products.containsKey("Eel roll"))
    }

    @Test
    fun customerCreatedIsFoundAndAKnownOneGetsItsCategoryDiscount() {
        start()
        val user = User().apply { firstName = "Taras"; lastName = "Melnyk"; phone = "+380670001122"; email = "taras@shifu.example"; dbo = "1994-03-09"; cardNumber = "777" }
        assertTrue(repository.createUser(user, "Kyiv").await())
        // The customer is found again by a spaced number, with the fields set at creation; a new
        // customer has no discount and no bonus received.
        val found = repository.getUser("+380 67 000 11 22").await()
        assertEquals(listOf("Taras", "Melnyk", "taras@shifu.example", "1994-03-09", "777", 0.0, false),
                listOf(found.firstName, found.lastName, found.email, found.dbo, found.cardNumber, found.discountPercent, found.isBonusReceived))
        val olena = repository.getUser("+380501112233").await()
        // Olena, whom the server already holds, comes with card 1001, a 5.0 discount and the bonus
        // received.
        assertEquals(listOf("Olena", "1001", 5.0, true), listOf(olena.firstName, olena.cardNumber, olena.discountPercent, olena.isBonusReceived))
    }

    @Test
    fun bonusesComeFromTheIikoWalletOrFromPlazius() {
        plazius = PlaziusServer().apply { start() }
        // The Plazius URL and credentials go into Constants before start, pointing the app at this
        // server.
        Constants.getInstance().apply { plaziusUrl = plazius!!.url; plaziusUserId = "shifu"; plaziusPassword = "shifu-plazius-secret"; organizationPlazius = "plazius-org" }
        start { it.getJSONObject("settings").getJSONObject("appSettings").put("bonusesSystem", 3) }
        // With bonusesSystem set to 3 in appSettings, the first getUser reads 150.0 as the bonus.
        assertEquals("150.0", repository.getUser("+380501112233").await().bonus)
        // Switching Constants to PLAZIUS without restarting makes the next getUser read the bonus
        // 320.0 and the discount 10.0 from Plazius.
        Constants.getInstance().setBonusSystem(BonusSystems.PLAZIUS)
        val user = repository.getUser("+380501112233").await()
        assertEquals(listOf("320.0", 10.0), listOf(user.bonus, user.discountPercent))
    }

    @Test
    fun unknownCustomerIsNotFound() {
        start()
        // An unknown phone makes getUser fail with HTTP 400, while isUserExists maps the same case
        // to false.
        assertEquals(400, (repository.getUser("+380000000001").done().errors().single() as HttpException).code())
        assertFalse(repository.isUserExists("+380000000001").await())
    }

    @Test
    fun orderCheckedAndAddedIsInTheCustomersHistory() {
        start()
        val olena = repository.getUser("+380501112233").await()
        val products = repository.getProducts().toList().await().associateBy { it.name }
        // Two Dragon rolls with the second extra, Extra avocado, taken once; the history below
        // keeps only that modifier.
        val dragon = products.getValue("Dragon roll").apply { amount = 2; groupModifiers[0].modifiers[1].amount = 1 }
        val lemonade = products.getValue("Lemonade").apply { amount = 1 }
        val street = Address().apply { city = "Kyiv"; street = "Khreshchatyk"; home = "1" }
        val order = PostOrderData().apply {
            user = olena; this.products = listOf(dragon, lemonade); money = 620.0; payMethod = PaymentMethods.CASH
            isDelivery = true; address = street; date = System.currentTimeMillis(); deliveryId = DeliveryId("1", "1 Main Street", true)
        }
        // The check must return no problem before the order is posted; the answer's sum then
        // equals the money, 620.0.
        assertNull(repository.createCheckOrderSingle(order).await().problem)
        val sent = repository.postOrder(order).await()
        assertEquals(620.0, sent.sum, 0.0)
        val placed = repository.getMyOrders(olena.phone).await().single()
        // The history holds only this order, ACCEPTED at 620.0, with its two lines and their
        // amounts.
        assertEquals(listOf("ACCEPTED", 620.0, listOf("Dragon roll" to 2, "Lemonade" to 1), listOf("Extra avocado")),
                placed.run { listOf(status, price, productList.map { it.name to it.amount }, productList[0].groupModifiers.single().modifiers.map { it.name }) })
    }

    @Test
    fun addressIsAvailableOnlyOnTheServersStreets() {
        start()
        val olena = repository.getUser("+380501112233").await()
        // Both addresses are in Kyiv and differ only in street, so the street alone decides
        // availability.
        assertTrue(repository.isAddressAvailable(olena, Address().apply { city = "Kyiv"; street = "Khreshchatyk"; home = "1" }).await())
        assertFalse(repository.isAddressAvailable(olena, Address().apply { city = "Kyiv"; street = "Nowhere lane"; home = "1" }).await())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesIiko() {
        // The login with customer id "c-1" runs inside the change, so it is in place before
        // startApp.
        start { Shop.logIn("c-1") }
        Shop.main = activity
        Shop.buyWithModifiers("Philadelphia roll (250g)")
        Shop.placeCashOrder()
        val order = iiko.data.getAsJsonArray("orders").single().asJsonObject
        // The single order carries the bare-digit phone, the sum 240.0 and the item id "p-phila".
        assertEquals(listOf("380501112233", "240.0", "p-phila"),
                listOf(order["phone"].asString, order["sum"].asString, order.getAsJsonArray("items")[0].asJsonObject["id"].asString))
    }
}
