/*
 * Runs the app on the R-Keeper server type against a local R-Keeper replacement and a
 * licence-server replacement, then checks the menu the repository builds and how a cash order
 * fails. Each test calls start(), which points the settings at the licence replacement, lets the
 * test edit the data, starts the app and waits for the main drawer. Both servers stop after each
 * test. A posted order is expected to reach the R-Keeper replacement without dishes, end in an
 * HTTP 404 error, and leave the preferences' seqNumber as it was.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.reset
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import servers.RKeeperServer
import servers.UcsLicenceServer

/** R-Keeper (XML interface): the app started on the back end, and RKeeperDataRepository against the replacements of its server and of the UCS licence server. */
@RunWith(RobolectricTestRunner::class)
class RKeeperDataRepositoryTest {

    /**
     * Started as each test instance is built, so its url exists before start() writes it into the
     * settings.
     */
    private val ucs = UcsLicenceServer().start()
    private lateinit var server: RKeeperServer
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")

    private lateinit var activity: MainActivity

    /**
     * change receives the data JSON after the licence url is set and before the app starts; the
     * default leaves the data as it is.
     */
    private fun start(change: (JSONObject) -> Unit = {}) {
        server = AppRun.startPos(RKeeperServer(), ServerTypes.R_KEEPER) { it.getJSONObject("settings").getJSONObject("appSettings").put("ucsLicenseUrl", ucs.url); change(it) }
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() {
        server.stop()
        ucs.stop()
    }

    private fun <T> Single<T>.done() = test().also { o -> AppRun.waitFor { o.valueCount() + o.errorCount() > 0 } }

    @Test
    fun activePricedItemsOfActiveCategoriesAreTheMenu() {
        start()
        // Exactly two products come through, keyed by name.
        val products = repository.getProducts().toList().done().assertNoErrors().values()[0].associateBy { it.name }
        assertEquals(setOf("Classic burger", "Double cheeseburger"), products.keys)
        assertEquals(listOf(125.5, "Burgers", "Beef, onion", "http://photo.example/photo/rkeeper/classic.jpg"),
                products.getValue("Classic burger").run { listOf(productPrice, categoryName, description!![0], photo) })
        val sauce = products.getValue("Classic burger").groupModifiers.single()
        assertEquals(listOf("Sauce", 0, 2, "Cheese sauce" to 20.0, "Ketchup" to 0.0), listOf(sauce.name, sauce.minAmount, sauce.maxAmount) + sauce.modifiers.map { it.name to it.price })
        // Double cheeseburger is in a category of its own and has no modifier groups.
        assertEquals(listOf(160.0, "Cheeseburgers", 0), products.getValue("Double cheeseburger").run { listOf(productPrice, categoryName, groupModifiers.size) })
    }

    @Test
    fun withoutThePricesTableNothingIsOnTheMenu() {
        start()
        // Removing the price table after start still affects the next getProducts, which then
        // yields an empty list rather than an error.
        server.data.remove("PRICES")
        assertEquals(emptyList<Any>(), repository.getProducts().toList().done().assertNoErrors().values()[0])
    }

    @Test
    fun orderIsRefusedForWantOfALicence() {
        start()
        val preferences = KodeinX.kodein.instance<IPreferencesManager>()
        // Read before posting, to check that the failed order does not advance it.
        val seq = preferences.seqNumber
        // Every product ordered once: 125.5 + 160.0 = 285.5, the money set below.
        val products = repository.getProducts().toList().done().values()[0].onEach { it.amount = 1 }
        val order = PostOrderData().apply {
            user = User().apply { firstName = "Ivan"; phone = "+380501112233" }
            this.products = products; payMethod = PaymentMethods.CASH; money = 285.5
        }
        // The single error is expected to be HTTP 404, the refused licence.
        val error = repository.postOrder(order).done().errors().single()
        assertTrue(error.toString(), error is HttpException && error.code() == 404)
        val created = server.data.getAsJsonArray("orders").single().asJsonObject
        // The order still exists on the server, with the client's name and phone digits as its
        // persistent comment and no dishes.
        assertEquals(listOf("Ivan, 380501112233", false), listOf(created.get("persistentComment").asString, created.has("dishes")))
        assertEquals(seq, preferences.seqNumber)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun orderPlacedAtCheckoutFailsOnScreenForWantOfALicence() {
        // Olena a client of the database (R-Keeper keeps none); the cheeseburgers first on the menu (its products come in any order)
        start {
            // Inside change: logs in, then adds Olena to the clients keyed by her phone digits.
            Shop.logIn(); it.put("clients", JSONObject().put("380501112233", JSONObject().put("name", "Olena")))
            // After reset, category 11 is ordered before 10.
            reset(); it.getJSONObject("settings").getJSONObject("Category").put("categoriesOrder", JSONArray(listOf("11", "10")))
        }
        Shop.main = activity
        Shop.buy("Double cheeseburger")
        // checkout returns the checkout activity, which orderInCash then works on.
        val o = Shop.checkout()
        Shop.orderInCash(o)
        // the licence server refuses: the order is created but not saved, and the screen shows the app's failure
        assertTrue(Shop.dialog().toString(), AppRun.waitFor { Shop.dialog() == listOf("Something went wrong", "Could not load the menu. Try again?", "Cancel", "Call") })
        // Nothing was started from checkout after the failure.
        assertNull(shadowOf(o).peekNextStartedActivity())
        val created = server.data.getAsJsonArray("orders").single().asJsonObject
        // Here the persistent comment also carries the client's address after name and phone.
        assertEquals(listOf("Olena, 380501112233, Kyiv Khreshchatyk 22", false), listOf(created.get("persistentComment").asString, created.has("dishes")))
    }
}
