package com.galmevio.shifu.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.view.activity.impl.BonusLevelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.CardPrServer
import servers.PosServer

/** Job 28: the side services, each reached from the job that calls it, on its replacement in stubs/servers. */
@RunWith(RobolectricTestRunner::class)
class SideServicesTest {
    private val servers = mutableListOf<PosServer>()
    private val prefs get() = PreferencesManager.getInstance()

    @After
    fun stop() = servers.forEach { it.stop() }

    @Test
    fun loyaltyCardShowsTheClientsCardAndOpensItsCardPrPass() {
        val cardPr = start(CardPrServer())
        servers += AppRun.startPoster { app(it).put("qrCodeEnable", true).put("useCardPr", true).put("cardPrUrl", cardPr.url) }
        prefs.userNumber = "+380501112233"
        prefs.userCityName = "Kyiv"
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.btn_qr_code)?.isShown == true })
        main.findViewById<View>(R.id.btn_qr_code).performClick()
        val card = next<BonusLevelActivity>(main)
        assertTrue(AppRun.waitFor { card.findViewById<View>(R.id.card_pr_container).isShown })
        val user = cardPr.data.getAsJsonArray("users").single().asJsonObject
        assertEquals(listOf("+380501112233", "Olena", "1"), listOf("phone", "name", "customerId").map { user.get(it).asString })
        assertEquals(prefs.user.cardNumber, card.findViewById<TextView>(R.id.txt_qr_code).text.toString())
        card.findViewById<View>(R.id.btn_card_pr).performClick()
        assertEquals("${cardPr.url}card/u1/gpay", shadowOf(card).nextStartedActivity.dataString)
    }

    private fun <T : PosServer> start(server: T): T = server.also { servers += it.start() }

    private fun app(data: org.json.JSONObject) = data.getJSONObject("settings").getJSONObject("appSettings")

    private inline fun <reified T : Activity> next(from: Activity): T {
        assertTrue(AppRun.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
