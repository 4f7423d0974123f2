/*
 * Runs the app and the data repository bound as "server" against a local Poster replacement whose
 * JSON data the tests read and edit. Each test starts the replacement first, then the app, and
 * waits for the main drawer fragment, so the repository looked up afterwards is the one the
 * started app bound. Repository calls return Rx Singles. These are turned into TestObservers and
 * polled until a value or an error arrives. Results are checked against the replacement's data
 * and, for a posted order, against what it recorded in incoming_orders. The replacement is stopped
 * after each test.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.exceptions.UserNotFoundException
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.github.salomonbrys.kodein.instance
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.PosterServer
import java.text.SimpleDateFormat
import java.util.Date

/** Poster: the app started on the Poster back end, and PosterDataRepository against the server's replacement. */
@RunWith(RobolectricTestRunner::class)
class PosterDataRepositoryTest {

    private lateinit var poster: PosterServer
    private lateinit var activity: MainActivity
    /**
     * A getter, not a stored value: each use looks the tagged repository up again, so it reflects
     * the bindings made by the app started in start().
     */
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")

    @Before
    fun start() {
        // Started before the app, so the replacement is already serving when the app starts up.
        poster = AppRun.startPoster()
        activity = AppRun.startApp()
        // Start counts as complete only once the main drawer fragment is attached; otherwise the
        // test fails here.
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() = poster.stop()

    /**
     * Subscribes a TestObserver and polls until it has seen at least one value or error, then
     * returns it so a test can check either outcome.
     */
    private fun <T> Single<T>.done() = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }
    /**
     * For calls expected to succeed: fails on any error and returns the first emitted value.
     */
    private fun <T> Single<T>.await(): T = done().assertNoErrors().values()[0]

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun launcherShowsThePosterMenu() {
        // The menu appears asynchronously, so the texts are read only after Dragon roll shows.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("Dragon roll") }
        val texts = AppRun.texts(activity.window.decorView)
        // The texts are the failure message, so a missing entry shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Rolls", "Philadelphia roll", "240,00 UAH", "Dragon roll", "Choose", "Eel roll", "-20%", "176.00 UAH")))
        // Seasonal roll is the product the repository reports as not visible in the next test, so
        // it must not be listed.
        assertFalse(texts.contains("Seasonal roll"))
    }

    @Test
    fun productsComeWithPricesModifiersAndTheAppsPromotions() {
        // getProducts emits products one by one; toList gathers them, and associateBy keys them by
        // name, where a repeated name keeps the last product.
        val products = repository.getProducts().toList().await().associateBy { it.name }
        assertEquals(listOf(240.0, "Rolls"), products.getValue("Philadelphia roll").run { listOf(productPrice, categoryName) })
        // single() also asserts that Dragon roll has exactly one modifier group.
        val extras = products.getValue("Dragon roll").groupModifiers.single()
        assertEquals(listOf("Extras", 0, 2, "Spicy sauce" to 10.0, "Extra avocado" to 25.0),
                listOf(extras.name, extras.minAmount, extras.maxAmount) + extras.modifiers.map { it.name to it.price })
        val sizes = products.getValue("Lemonade").groupModifiers.single()
        // Lemonade's sizes form a required group, unlike the extras above with a minimum of 0.
        assertEquals(listOf(true, "0.3 l" to 45.0, "0.5 l" to 65.0), listOf(sizes.required) + sizes.modifiers.map { it.name to it.price })
        // Eel roll carries promotion 1 with a discount value of 20.0, while Green tea has no
        // discount.
        assertEquals(listOf(true, 1, 20.0), products.getValue("Eel roll").run { listOf(isDiscount(), promotionId, discountValue) })
        assertFalse(products.getValue("Green tea").isDiscount())
        assertFalse(products.getValue("Seasonal roll").getVisible())
    }

    @Test
    fun clientCreatedIsFoundByPhoneWithTheLevelOfItsGroup() {
        val user = User().apply {
            firstName = "Taras"; lastName = "Melnyk"; phone = "+380670001122"
            email = "taras@shifu.example"; dbo = "1994-03-09"; cardNumber = "777"
        }
        assertTrue(repository.createUser(user, "Kyiv").await())
        // Looked up with spaces in the number, yet found: the repository has to match it to the
        // client created as +380670001122.
        val found = repository.getUser("+380 67 000 11 22").await()
        assertEquals(listOf("Taras", "Melnyk", "taras@shifu.example", "777", 0.0),
                listOf(found.firstName, found.lastName, found.email, found.cardNumber, found.discountPercent))
        val levels = repository.getLoyaltyLevelsForUser("+380670001122").await()
        // A new client is in Guests, the first of the three levels, and no other level is current.
        assertEquals(listOf("Guests" to true, "Friends" to false, "Family" to false), levels.map { it.name to it.isCurrent })
    }

    @Test
    fun unknownClientIsNotFound() {
        // A missing client is an error for getUser but a plain false for isUserExists.
        assertTrue(repository.getUser("+380000000001").done().errors().single() is UserNotFoundException)
        assertFalse(repository.isUserExists("+380000000001").await())
    }

    @Test
    fun postedOrderIsListedInTheClientsHistory() {
        val client = repository.getUser("+380501112233").await()
        // Stored as the signed-in user before the order is posted.
        KodeinX.kodein.instance<IPreferencesManager>().user = client
        // Gives the first stored transaction a close time of now, in the yyyy-MM-dd HH:mm:ss form,
        // before the history is read.
        poster.data.getAsJsonArray("transactions")[0].asJsonObject.addProperty("date_close_date", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        val products = repository.getProducts().toList().await().associateBy { it.name }
        // One Dragon roll with one unit of its first extra.
        val dragon = products.getValue("Dragon roll").apply { amount = 1; groupModifiers[0].modifiers[0].amount = 1 }
        // forEachIndexed sets amounts by index: 0.3 l gets 0 and 0.5 l gets 1, so only the 0.5 l
        // size is ordered.
        val lemonade = products.getValue("Lemonade").apply { amount = 2; groupModifiers[0].modifiers.forEachIndexed { i, m -> m.amount = i } }
        val order = PostOrderData().apply { user = client; city = "1"; this.products = listOf(dragon, lemonade); money = 390.0 }

        val sent = repository.postOrder(order).await()
        // single() also checks that posting created exactly one incoming order.
        val taken = poster.data.getAsJsonArray("incoming_orders").single().asJsonObject
        // The Dragon roll line carries its one extra as a modification list of modifier id and
        // amount.
        assertEquals("""[{"m":71,"a":1}]""", taken.getAsJsonArray("products")[0].asJsonObject.get("modification").toString())
        // The Lemonade line names its chosen size by a single modificator_id instead.
        assertEquals("3022", taken.getAsJsonArray("products")[1].asJsonObject.get("modificator_id").asString)

        val history = repository.getMyOrders(client.phone).await()
        // The new order is listed under the id postOrder returned, with price -1.0 and the amounts
        // that were ordered.
        assertEquals(listOf(sent.orderId, -1.0, listOf("Dragon roll" to 1, "Lemonade" to 2)),
                history.single { it.status == "NEW" }.run { listOf(orderId, price, productList.map { it.name to it.amount }) })
        // The transaction given today's close time above is listed as CLOSED, with its price and
        // products.
        assertEquals(listOf(430.0, listOf("Philadelphia roll", "California roll")),
                history.single { it.status == "CLOSED" }.run { listOf(price, productList.map { it.name }) })
    }

    @Test
    fun reservedTableIsNoLongerFreeThen() {
        val client = repository.getUser("+380501112233").await()
        // A whole hour one day ahead: the millis are floored to the hour, then 86,400,000 is
        // added, so at 10:42 today this gives 10:00 tomorrow.
        val at = System.currentTimeMillis() / 3_600_000 * 3_600_000 + 86_400_000
        // Before booking, all three tables are free for a 7200 slot at that hour.
        assertEquals(listOf("1", "2", "3"), repository.getAvailableTables("1", 7200, 2, at).await().map { it.id })
        assertTrue(repository.createReservation("1", "2", 7200, 2, at, client, "By the window").await())
        // One hour later table 2 is taken by the booking.
        assertEquals(listOf("1", "3"), repository.getAvailableTables("1", 3600, 2, at + 3_600_000).await().map { it.id })
        // From two hours after at, table 2 is free again, so the 7200 booking ends there.
        assertEquals(listOf("1", "2", "3"), repository.getAvailableTables("1", 3600, 2, at + 7_200_000).await().map { it.id })
    }
}
