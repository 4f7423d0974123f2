/*
 * Each test puts the products node of stubs/firebase-panda-products.json into the loaded data,
 * applies the test's change, sets FIREBASE_PANDA and starts the app. The tests cover three things:
 * the menu shown and the products the repository maps, a bad price ending at the menu error alert,
 * and a cash order placed through Shop reaching the Telegram and mail servers.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.IThinkersServer
import servers.TelegramServer
import java.io.File

/** Firebase-Panda: the menu of the database's products node in Panda form (stubs/firebase-panda-products.json), through FirebasePandaDataRepository. */
@RunWith(RobolectricTestRunner::class)
class FirebasePandaDataRepositoryTest {

    private fun start(change: (JSONObject) -> Unit = {}): MainActivity {
        val products = JSONObject(File("stubs/firebase-panda-products.json").readText()).getJSONObject("products")
        // change receives the data after products is put in, so it can edit a single product, as
        // the "p2" price test does.
        AppRun.loadData { change(it.put("products", products)) }
        // Set after loadData and before startApp, since the start reads the server type from
        // Constants.
        Constants.getInstance().serverType = ServerTypes.FIREBASE_PANDA
        return AppRun.startApp()
    }

    @Test
    fun menuHasTheProductsShownAtTheSpotAtTheSpotsPrice() {
        val activity = start()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        // The price shown, 250,00 UAH, is the same 250.0 the repository maps for Philadelphia roll
        // below.
        assertTrue(AppRun.texts(activity.window.decorView).containsAll(listOf("Rolls", "Philadelphia roll", "250,00 UAH")))
        // The products come as one list, so once valueCount is above zero, values() holds a single
        // element.
        val products = KodeinX.kodein.instance<IDataRepository>("server").getProducts().toList().test()
        AppRun.waitFor { products.valueCount() > 0 }
        // Each product keeps its id, its price as a Double, and a category id with its name; Green
        // tea maps to drinks with id 301.
        assertEquals(listOf(listOf("101", "Philadelphia roll", 250.0, "rolls", "Rolls"), listOf("102", "California roll", 190.0, "rolls", "Rolls"),
                listOf("301", "Green tea", 40.0, "drinks", "Drinks")),
                products.values().single().map { listOf(it.id, it.name, it.productPrice, it.categoryId, it.categoryName) })
    }

    @Test
    fun priceThatIsNotANumberStopsAtTheMenuErrorAlert() {
        // A price with a comma, "1,90", is not a number, so loading the menu fails and the alert
        // appears instead of the drawer.
        val activity = start { it.getJSONObject("products").getJSONObject("p2").put("price", "1,90") }
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(listOf("Could not load the menu. Try again?"), AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).take(1))
        assertFalse(activity.supportFragmentManager.fragments.any { it is MainDrawerFragment })
    }

    /**
     * FirebaseDataRepository.postOrder (Square's too) sends the order to no back end and answers it accepted: the
     * restaurant learns of it from the copies the checkout sends to the city's Telegram chat and e-mail.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesTheRestaurantsChatAndMail() {
        val telegram = TelegramServer().apply { start() }
        val mail = IThinkersServer().apply { start() }
        // the splash keeps only a user the database's clients know
        Shop.main = start {
            it.put("clients", JSONObject().put("380501112233", JSONObject().put("name", "Olena")))
            val settings = it.getJSONObject("settings")
            settings.getJSONObject("appSettings").put("telegramUrl", telegram.url).put("iThinkersUrl", mail.url).put("sendTelegramMessage", true).put("sendOrdersToMail", true)
            settings.getJSONArray("City").getJSONObject(0).put("sendOrderEmail", "hello@shifu.example").put("telegramSettings", JSONObject().put("id", "-100").put("token", "bot"))
            Shop.logIn()
        }
        assertTrue(AppRun.waitFor { AppRun.texts(Shop.main.window.decorView).contains("Philadelphia roll") })
        Shop.buy("Philadelphia roll")
        Shop.placeCashOrder()
        val emails = mail.data.getAsJsonArray("emails")
        // Both copies arrive after placeCashOrder returns, so the test waits until the chat has a
        // message and the mail list has an e-mail.
        assertTrue(AppRun.waitFor { telegram.texts("-100").isNotEmpty() && emails.size() > 0 })
        // Each copy must hold the name with the phone, the address, the line with its count and
        // the total, 300.0.
        listOf(telegram.texts("-100").single(), emails[0].asJsonObject["text"].asString).forEach { text ->
            assertTrue(text, listOf("Olena +380501112233", "Kyiv, Khreshchatyk, 22", "Philadelphia roll x1", "300.0").all { it in text })
        }
        assertEquals(listOf("hello@shifu.example", "New order"), listOf("email", "subject").map { emails[0].asJsonObject[it].asString })
        // The basket is emptied once the order is accepted.
        assertTrue(KodeinX.kodein.instance<BasketUseCase>().productList.isEmpty())
        telegram.stop()
        mail.stop()
    }
}
