/*
 * Runs the app under Robolectric against local stub servers for the outside services and checks
 * both the screens and what each stub recorded. Each test starts the stubs it needs through start,
 * then starts the back-end stub with AppRun.startPoster and a block that writes stub URLs and
 * switches into that back end's settings JSON. Preferences are set next, and the app is started
 * last. Every server a test starts is kept in servers and stopped after the test. app, city and
 * chat find where in the settings JSON each option belongs, and next moves the test from one
 * screen to the activity it launched.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.impl.BonusLevelActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.MasterClassesActivity
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.activity.impl.RegistrationActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.CardPrServer
import servers.ExpirenzaServer
import servers.GoogleMapsServer
import servers.IThinkersServer
import servers.IttellServer
import servers.PosServer
import servers.TelegramServer

/** The side services, each reached from the job that calls it, on its replacement in stubs/servers. */
@RunWith(RobolectricTestRunner::class)
class SideServicesTest {
    private val servers = mutableListOf<PosServer>()
    /**
     * A getter, so each use calls PreferencesManager.getInstance() again instead of holding one
     * instance.
     */
    private val prefs get() = PreferencesManager.getInstance()

    /**
     * Stops servers in the order they were started; nothing clears the list, so stop runs only on
     * what this test instance added.
     */
    @After
    fun stop() = servers.forEach { it.stop() }

    /**
     * The back end turns on the QR button and card use and points the app at the card stub, so the
     * card screen has to register the client with that stub.
     */
    @Test
    fun loyaltyCardShowsTheClientsCardAndOpensItsCardPrPass() {
        val cardPr = start(CardPrServer())
        servers += AppRun.startPoster { app(it).put("qrCodeEnable", true).put("useCardPr", true).put("cardPrUrl", cardPr.url) }
        prefs.userNumber = "+380501112233"
        prefs.userCityName = "Kyiv"
        val main = AppRun.startApp()
        // findViewById can return null until the menu is laid out, so the check compares with true
        // and a null counts as not shown.
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.btn_qr_code)?.isShown == true })
        main.findViewById<View>(R.id.btn_qr_code).performClick()
        val card = next<BonusLevelActivity>(main)
        assertTrue(AppRun.waitFor { card.findViewById<View>(R.id.card_pr_container).isShown })
        // single() also asserts that exactly one user reached the card stub.
        val user = cardPr.data.getAsJsonArray("users").single().asJsonObject
        assertEquals(listOf("+380501112233", "Olena", "1"), listOf("phone", "name", "customerId").map { user.get(it).asString })
        // The number on screen must equal the cardNumber of the user the app saved in preferences.
        assertEquals(prefs.user.cardNumber, card.findViewById<TextView>(R.id.txt_qr_code).text.toString())
        card.findViewById<View>(R.id.btn_card_pr).performClick()
        // The pass button opens an intent, and its data string is a link on the card stub's own
        // URL.
        assertEquals("${cardPr.url}card/u1/gpay", shadowOf(card).nextStartedActivity.dataString)
    }

    /**
     * Logging is switched on for one instance id, and the test passes this device's id read from
     * preferences, so the app should mirror its own requests to the chat.
     */
    @Test
    fun telegramLogMirrorsTheBackEndsRequestsForTheInstanceTheSettingsName() {
        val telegram = start(TelegramServer())
        // chat points the app at the Telegram stub, and the block then adds the logging flags to
        // the same settings object.
        val poster = AppRun.startPoster { chat(it, telegram); it.getJSONObject("settings").put("sendTelegramLog", true).put("telegramLogFromInstance", prefs.instanceId) }
        prefs.userCityName = "Kyiv"
        servers += poster
        AppRun.startApp()
        // Each mirrored request is sent as a text of the form method, full URL, then " -> " and
        // the status, so the product request is matched by its prefix and suffix.
        assertTrue(AppRun.waitFor { telegram.texts(CHAT).any { it.startsWith("GET ${poster.url}api/menu.getProducts") && it.endsWith(" -> 200") } })
        // Every message the stub received must have used the bot token that chat configured.
        assertTrue(telegram.rows().all { it.get("token").asString == BOT })
    }

    /**
     * The preferences hold a phone number the back end does not know, and the main screen must
     * still come up.
     */
    @Test
    fun clientUnknownToTheBackEndIsForceLoggedWithTheLogOff() {
        val telegram = start(TelegramServer())
        servers += AppRun.startPoster { chat(it, telegram) }
        prefs.userNumber = "+380509998877"
        prefs.userCityName = "Kyiv"
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.settings)?.isShown == true })
        // The chat receives exactly one message: the number without its plus sign, followed by the
        // empty result the back end returned for it.
        assertEquals(listOf("Phone 380509998877 -> []"), telegram.texts(CHAT))
    }

    /**
     * The sign-up is reported twice, once to the Telegram stub and once as mail through the
     * iThinkers stub, to the address set on the first city.
     */
    @Test
    fun masterClassSignUpGoesToTheTelegramChatAndTheRestaurantsMail() {
        val telegram = start(TelegramServer())
        val mail = start(IThinkersServer())
        servers += AppRun.startPoster {
            chat(it, telegram)
            app(it).put("iThinkersUrl", mail.url)
            city(it).put("sendOrderEmail", "hello@shifu.example")
        }
        prefs.userNumber = "+380501112233"
        prefs.userCityName = "Kyiv"
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.btn_master_classes)?.isShown == true })
        main.findViewById<View>(R.id.btn_master_classes).performClick()
        val screen = next<MasterClassesActivity>(main)
        val list = screen.findViewById<ListView>(R.id.list_master_classes)
        // The list fills in asynchronously, so the test waits for an adapter before it clicks the
        // first class.
        assertTrue(AppRun.waitFor { list.adapter != null })
        // performItemClick needs a row view, so one is built from the adapter for position 0 and
        // used as the clicked row.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        screen.findViewById<EditText>(R.id.et_comment).setText("Two of us")
        screen.findViewById<View>(R.id.btn_sign_up).performClick()
        // The confirmation is read from the text of the latest dialog's window; while no dialog
        // exists, orEmpty supplies an empty list.
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.let { AppRun.texts(it.window!!.decorView) }.orEmpty().contains("You are signed up. We will call you.") })
        val text = telegram.texts(CHAT).single()
        // The chat message must carry the client's name, the class title and the comment typed
        // above.
        assertTrue(text, text.contains("Olena") && text.contains("Rolls at home") && text.contains("Two of us"))
        val email = mail.data.getAsJsonArray("emails").single().asJsonObject
        // The mail body must equal the chat text word for word, and its subject is fixed.
        assertEquals(listOf("hello@shifu.example", "New reservation", text), listOf("email", "subject", "text").map { email.get(it).asString })
    }

    /**
     * The ittell stub gets the credentials under settings, and the log-in goes settings, profile,
     * log-in, registration; no user is stored beforehand.
     */
    @Test
    fun ittellCallsTheClientAndTheCallersLastDigitsLogItIn() {
        val ittell = start(IttellServer())
        servers += AppRun.startPoster {
            app(it).put("ittellUrl", ittell.url)
            it.getJSONObject("settings").put("ittellAuthentication", JSONObject().put("apiLogin", "shifu").put("apiPassword", "shifu-ittell-password").put("poolId", "7"))
        }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.settings)?.isShown == true })
        main.findViewById<View>(R.id.settings).performClick()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.profile)?.isShown == true })
        main.findViewById<View>(R.id.profile).performClick()
        val logIn = next<LogInActivity>(main)
        logIn.findViewById<View>(R.id.logInButton).performClick()
        val screen = next<RegistrationActivity>(logIn)
        screen.findViewById<EditText>(R.id.phoneNumberInput).setText("501112233")
        screen.findViewById<View>(R.id.confirmationBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the call made, the code screen takes its answer and closes its progress
        assertTrue(AppRun.waitFor { ittell.data.getAsJsonArray("calls").size() == 1 && ShadowDialog.getLatestDialog()?.isShowing == false })
        // The call the stub recorded supplies both the phone it dialled and the number it called
        // from.
        val call = ittell.data.getAsJsonArray("calls")[0].asJsonObject
        // Only digits are compared, so any formatting the stub keeps in phone_number does not
        // matter.
        assertEquals("380501112233", call.get("phone_number").asString.filter { it.isDigit() })
        // The code is the last four characters of the caller's number; if that number ended in
        // 4567, the test would type 4567.
        screen.findViewById<EditText>(R.id.enterCode).setText(call.get("number").asString.takeLast(4))
        screen.findViewById<View>(R.id.sendCode).performClick()
        // Once the code is accepted, registration has to launch MainActivity, and next asserts
        // this.
        next<MainActivity>(screen)
        // The name was not typed in; it came from the back end's client record found for the
        // phone.
        assertEquals("Olena", prefs.userName)
    }

    /**
     * Address autocomplete and a maps key send the checkout's location lookup to the maps stub.
     */
    @Test
    fun checkoutGeocodesThePhonesPositionToItsStreet() {
        val maps = start(GoogleMapsServer())
        servers += AppRun.startPoster {
            app(it).put("googleMapsUrl", maps.url).put("useAddressAutocomplete", true)
            city(it).put("androidGoogleMapsApiKey", "shifu-maps-key")
        }
        prefs.userCityName = "Kyiv"
        // A user with a phone is stored, so checkout treats the client as logged in.
        prefs.user = User().apply { phone = "+380501112233"; firstName = "Olena" }
        val main = AppRun.startApp()
        assertTrue(AppRun.waitFor { AppRun.texts(main.window.decorView).contains("California roll") })
        // Several views can carry the product name, so the test takes the first one that is shown
        // and climbs from it.
        var row: View = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "California roll", View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }
        // The test climbs parent by parent until one of them holds a shown add-to-basket button;
        // that parent is the product's row.
        while (row.findViewById<View>(R.id.toBasket)?.isShown != true) row = row.parent as View
        row.findViewById<View>(R.id.toBasket).performClick()
        main.findViewById<View>(R.id.basket).performClick()
        // The condition is never true, so this call only lets time pass so the basket tab can open
        // before the submit click.
        AppRun.waitFor(300) { false }
        main.findViewById<View>(R.id.btn_submit_order).performClick()
        val checkout = next<OrderingActivity>(main)
        // The permission is granted on the application's shadow and the location manager's shadow
        // gets a GPS fix before the street field is clicked, so the lookup finds a position to
        // send.
        shadowOf(checkout.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(checkout.getSystemService(LocationManager::class.java)).run {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.4502; longitude = 30.5236 })
        }
        checkout.findViewById<View>(R.id.street).performClick()
        // The street in the question is whatever the maps stub returned for that position, and it
        // is shown under a fixed line.
        assertTrue(AppRun.waitFor { dialogTexts().firstOrNull() == "Is this your location?\nKhreshchatyk Street" })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Pressing the positive button writes that street into the street field.
        assertTrue(AppRun.waitFor { checkout.findViewById<TextView>(R.id.street).text.toString() == "Khreshchatyk Street" })
    }

    @Test
    fun acceptedOrderIsCopiedToTheRelayServerAndTheDriversServer() {
        val relay = start(IThinkersServer())
        val poster = AppRun.startPoster {
            // The driver server URL is a path on the same stub, so both copies end up in one stub,
            // under separate arrays.
            app(it).put("iThinkersUrl", relay.url).put("useServerForSendOrders", true).put("sendOrdersToDriverServer", true).put("ordersServerUrl", "${relay.url}driver/orders")
            city(it).put("sendOrderEmail", "hello@shifu.example")
            // Shop.logIn runs inside the setup block, where the back end's data is already loaded,
            // as its own comment requires.
            Shop.logIn()
        }
        servers += poster
        Shop.open("California roll")
        Shop.buy("California roll")
        // The plus button on the product's row raises the amount from one to two, which is the
        // count both copies must show.
        Shop.click(Shop.row("California roll", R.id.buyPlus).findViewById(R.id.buyPlus))
        Shop.placeCashOrder()
        // The arrays are fetched once and then polled, so the wait depends on the stub adding to
        // these same array objects.
        val (copy, driver) = listOf("orders", "driverOrders").map { list -> relay.data.getAsJsonArray(list) }
        assertTrue(AppRun.waitFor { copy.size() == 1 && driver.size() == 1 })
        // The order id the back end assigned links the two copies to the order that was actually
        // accepted.
        val posted = poster.data.getAsJsonArray("incoming_orders").single().asJsonObject
        // the copies keep the ordered amounts, though the basket is emptied as the order is accepted
        assertEquals(listOf(posted["incoming_order_id"].asString, "hello@shifu.example", "102", "2"), copy[0].asJsonObject.run {
            listOf(get("order_id").asString, get("email").asString) + getAsJsonObject("order").getAsJsonArray("products")[0].asJsonObject.run { listOf(get("product_id").asString, get("count").asString) } })
        // The driver copy carries the address as the city plus the street and house that
        // Shop.checkout fills in, joined with commas.
        assertEquals(listOf("+380501112233", "Kyiv, Khreshchatyk, 22", "California roll", "2", posted["incoming_order_id"].asString), driver[0].asJsonObject.run {
            listOf(get("phone").asString, get("address").asString) + getAsJsonArray("products")[0].asJsonObject.run { listOf(get("name").asString, get("amount").asString) } + get("number_order").asString })
    }

    @Test
    fun acceptedOrderAsksExpirenzaToTextTheClientARatingRequest() {
        val expirenza = start(ExpirenzaServer())
        // An API key and the stub URL are enough to turn the rating request on for an accepted
        // order.
        servers += AppRun.startPoster { app(it).put("expirenzaApiKey", "exp-shifu-key").put("expirenzaUrl", expirenza.url); Shop.logIn() }
        Shop.open("California roll")
        Shop.buy("California roll")
        Shop.placeCashOrder()
        val mailings = expirenza.data.getAsJsonArray("mailings")
        assertTrue(AppRun.waitFor { mailings.size() == 1 })
        // The phone is sent in digits only, without its plus sign.
        assertEquals("380501112233", mailings[0].asJsonObject["phone"].asString)
    }

    /**
     * Only a dialog that is still showing counts; when there is none, the result is an empty list,
     * so firstOrNull stays null while waiting.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }.orEmpty()

    /**
     * Registers the server as start() returns it, but gives back the object that was passed in,
     * keeping its concrete type and its url and data for the test.
     */
    private fun <T : PosServer> start(server: T): T = server.also { servers += it.start() }

    /**
     * The settings.appSettings object of the back end's JSON, where the service URLs and switches
     * go.
     */
    private fun app(data: JSONObject) = data.getJSONObject("settings").getJSONObject("appSettings")

    /**
     * The first entry of settings.City; the tests set the user's city, which these tests expect to
     * be that entry.
     */
    private fun city(data: JSONObject) = data.getJSONObject("settings").getJSONArray("City").getJSONObject(0)

    /** The city's Telegram chat and bot, on the Telegram replacement. */
    private fun chat(data: JSONObject, telegram: TelegramServer) {
        // The Telegram base URL is an app setting, while the chat id and bot token belong to the
        // city.
        app(data).put("telegramUrl", telegram.url)
        city(data).put("telegramSettings", JSONObject().put("id", CHAT).put("token", BOT))
    }

    /**
     * The sent rows are copied while holding the lock on the stub's data object, so the read does
     * not interleave with the stub writing to it.
     */
    private fun TelegramServer.rows() = synchronized(data) { data.getAsJsonArray("sent").map { it.asJsonObject } }

    private companion object {
        /**
         * The chat id and bot token written by chat; the tests then expect messages under this
         * chat and with this token.
         */
        const val CHAT = "-100123"
        const val BOT = "123:shifu-bot"
    }

    /**
     * Waits until from has launched an activity and consumes that intent. It asserts the intent
     * targets T, then builds T from the intent and takes it through setup.
     */
    private inline fun <reified T : Activity> next(from: Activity): T {
        assertTrue(AppRun.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
