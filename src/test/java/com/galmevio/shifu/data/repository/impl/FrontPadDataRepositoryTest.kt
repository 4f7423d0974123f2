/*
 * Each test starts FrontPadServer through AppRun.startPos with FRONTPAD, copying the server's
 * secret into appSettings.token, then starts the app and waits for the drawer. send builds one
 * fixed order and returns the repository's single response. Tests then read the orders the server
 * recorded in frontPad.data. The @After hook stops the server.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import servers.FrontPadServer
import java.text.SimpleDateFormat

/** FrontPad: the menu of the database, orders sent by FrontPadDataRepository to the FrontPad server's replacement. */
@RunWith(RobolectricTestRunner::class)
class FrontPadDataRepositoryTest {

    private lateinit var frontPad: FrontPadServer
    private val repository get() = KodeinX.kodein.instance<IDataRepository>("server")
    // tomorrow, 18:30
    private val time = (System.currentTimeMillis() / 86_400_000 + 1) * 86_400_000 + 66_600_000

    private lateinit var activity: MainActivity

    /** Starts the replacement and the app with the account's secret as the token, as [change] adds. */
    private fun start(change: (JSONObject) -> Unit = {}) {
        frontPad = FrontPadServer()
        // The token is read from the server's data before the app starts, so both hold one secret;
        // change runs after, so it can edit more.
        AppRun.startPos(frontPad, ServerTypes.FRONTPAD) { it.getJSONObject("settings").getJSONObject("appSettings").put("token", frontPad.data["secret"].asString); change(it) }
        activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
    }

    @After
    fun stop() = frontPad.stop()

    private fun send(): PostOrderResponse {
        val order = PostOrderData().apply {
            user = User().apply { firstName = "Olena"; phone = "+38 050 111 22 33" }
            // Two lines, product 102 twice and 301 once, which the server records as product[i]
            // and product_kol[i] pairs.
            products = listOf(Product().apply { id = "102"; amount = 2 }, Product().apply { id = "301"; amount = 1 })
            date = time; comment = "Ring twice"; money = 420.0
        }
        val sent = repository.postOrder(order).test()
        AppRun.waitFor { sent.valueCount() > 0 }
        // single() fails unless exactly one response arrived.
        return sent.values().single()
    }

    @Test
    fun orderReachesFrontPadWithItsLinesTimeAndPhone() {
        start()
        assertEquals(true to "1", send().run { status to orderId })
        val taken = frontPad.data.getAsJsonArray("orders").single().asJsonObject
        // datetime is formatted to the minute with seconds set to 00, and the spaced phone arrives
        // as "+380501112233".
        assertEquals(listOf("102", "2", "301", "1", SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(time), "+380501112233", "Olena", "Ring twice"),
                listOf("product[0]", "product_kol[0]", "product[1]", "product_kol[1]", "datetime", "phone", "name", "descr").map { taken[it].asString })
    }

    @Test
    fun orderRefusedForAnotherSecretIsNotAccepted() {
        start()
        // Changed after the app has taken its token, so the secrets no longer match: the server
        // refuses the order and records none.
        frontPad.data.addProperty("secret", "another-secret")
        assertFalse(send().status)
        assertEquals(0, frontPad.data.getAsJsonArray("orders").size())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutReachesFrontPad() {
        // the app's clients are the database's: the start forgets one it does not find there
        start { it.put("clients", JSONObject().put("380501112233", JSONObject().put("name", "Olena"))); Shop.logIn() }
        Shop.main = activity
        // The wait for the menu row comes before buying, since the drawer can show before its list
        // is filled.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("California roll") }
        Shop.buy("California roll")
        Shop.placeCashOrder()
        val taken = frontPad.data.getAsJsonArray("orders").single().asJsonObject
        assertEquals(listOf("102", "1", "+380501112233", "Olena"), listOf("product[0]", "product_kol[0]", "phone", "name").map { taken[it].asString })
    }
}
