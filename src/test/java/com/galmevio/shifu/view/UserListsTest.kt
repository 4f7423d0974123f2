/*
 * Tests the client's own lists against the shipped back-end stub: past and open orders and
 * repeating one, saved addresses stored in the local database, and the wish list. loggedIn starts
 * the stub before each test, moves its first transaction to one hour ago and stores client 1 in
 * preferences. stop clears that user again. started brings the app to its menu and empties the
 * basket, fill drives the address dialog, and saved reads the stored addresses back from the
 * database.
 */
package com.galmevio.shifu.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.Shop.find
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.SavedAddressActivity
import com.galmevio.shifu.view.activity.impl.WishListActivity
import com.galmevio.shifu.view.dialog.CustomSaveAddressDialog
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.github.salomonbrys.kodein.instance
import com.google.android.material.chip.Chip
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.PosterServer
import java.text.SimpleDateFormat
import java.util.Date

/**
 * On the shipped Poster back end, for its client 1 stored as the logged-in user (as the
 * log-in stores the client it finds): my orders and repeating one, the saved addresses, the wish list.
 */
@RunWith(RobolectricTestRunner::class)
class UserListsTest {
    /**
     * Set in loggedIn, so every test and stop can read the stub's data.
     */
    private lateinit var poster: PosterServer
    /**
     * Resolved from Kodein on each use, so assertions see the app's current basket.
     */
    private val basket get() = KodeinX.kodein.instance<BasketUseCase>()

    @Before
    fun loggedIn() {
        poster = AppRun.startPoster()
        // The close time is now minus 3,600,000 ms, that is one hour, written as yyyy-MM-dd
        // HH:mm:ss on the first transaction.
        poster.data.getAsJsonArray("transactions")[0].asJsonObject.addProperty("date_close_date", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - 3_600_000)))
        // Id 1 is the back end's client 1, and the orders lists are looked up for that id.
        PreferencesManager.getInstance().user = User().apply { id = "1"; phone = "+380501112233"; firstName = "Olena" }
        PreferencesManager.getInstance().userCityName = "Kyiv"
    }

    /** Logged out again: the preferences outlive the test. */
    @After
    fun stop() {
        // Blanking id and phone leaves the stored user logged out for the next test, since
        // preferences are kept between tests.
        PreferencesManager.getInstance().user = User().apply { id = ""; phone = "" }
        poster.stop()
    }

    @Test
    fun myOrdersListTheClientsOrdersAndRepeatOneIntoTheBasket() {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        // Adds an open order (status 0) for client 1, created now, with two of product 202, beside
        // the closed transaction.
        poster.data.getAsJsonArray("incoming_orders").add(JsonParser.parseString(
                """{"incoming_order_id": 7, "client_id": 1, "status": 0, "created_at": "$now", "products": [{"product_id": "202", "count": "2"}]}"""))
        val main = started()
        main.findViewById<View>(R.id.myOrder).performClick()
        // Two rows are expected: the new incoming order and the transaction closed an hour ago.
        assertTrue(AppRun.waitFor { main.findViewById<RecyclerView>(R.id.my_orders_recycler)?.adapter?.itemCount == 2 })
        val list = main.findViewById<RecyclerView>(R.id.my_orders_recycler)
        // The open order comes first and the closed transaction second.
        val (placed, closed) = listOf(0, 1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // Each row's first text is dropped; the open row shows only its status, while the closed
        // row adds its total and a repeat button.
        assertEquals(listOf("Status: New"), AppRun.texts(placed).drop(1))
        assertEquals(listOf("430,00", "Status: Closed", "Repeat order"), AppRun.texts(closed).drop(1))
        // Clicking the closed row expands it, so the adapter grows by its two products to four
        // rows.
        closed.performClick()
        AppRun.waitFor { list.adapter?.itemCount == 4 }
        assertTrue(AppRun.texts(list).containsAll(listOf("Philadelphia roll", "California roll")))
        // Repeating adds each product of the transaction once, in the transaction's order.
        closed.findViewById<View>(R.id.buy).performClick()
        assertEquals(listOf("Philadelphia roll" to 1, "California roll" to 1), basket.productList.map { it.name to it.amount })
        // A second repeat adds each product again, so both amounts become 2 instead of new lines
        // being added.
        closed.findViewById<View>(R.id.buy).performClick()
        assertEquals(listOf(2, 2), basket.productList.map { it.amount })
    }

    @Test
    fun addressesAreSavedEditedAndDeleted() {
        // Goes from the settings menu to the saved addresses screen, which is built from the
        // intent the main screen started.
        val main = started()
        main.findViewById<View>(R.id.settings).performClick()
        assertTrue(AppRun.waitFor { main.findViewById<View>(R.id.saveAddress)?.isShown == true })
        main.findViewById<View>(R.id.saveAddress).performClick()
        val screen = Robolectric.buildActivity(SavedAddressActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.addressRecyclerView)
        screen.findViewById<View>(R.id.v9).performClick()
        // fill types into the latest dialog and saves. The list then shows the name and, as a
        // second text, the street joined with the house; the floor is not shown.
        fill(mapOf(R.id.addressDialog to "Home", R.id.streetDialog to "Khreshchatyk", R.id.houseDialog to "22", R.id.floorDialog to "3"))
        assertTrue(AppRun.waitFor { AppRun.texts(list) == listOf("Home", "Khreshchatyk 22") })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.address_edit).performClick()
        // Only the house is retyped, and the dialog keeps the other fields from the edited entry.
        fill(mapOf(R.id.houseDialog to "24"))
        assertTrue(AppRun.waitFor { AppRun.texts(list) == listOf("Home", "Khreshchatyk 24") })
        // The stored row keeps its name and floor and takes the new house, so editing replaced the
        // entry rather than adding one.
        assertEquals(listOf("Home", "24", "3"), saved().single().run { listOf(address, home, floor) })
        // Deleting asks for confirmation first; the row is removed from the list and from the
        // database only after the positive button.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.address_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitFor { list.adapter?.itemCount == 0 })
        assertEquals(0, saved().size)
    }

    @Test
    fun checkoutOffersTheSavedAddressAndItsChipFillsTheOrdersAddress() {
        // The address goes straight into the database before checkout, and blockingGet waits for
        // the write to finish.
        val db = KodeinX.kodein.instance<ISaveAddressDataBase>()
        db.saveAddress(SaveAddressItem("Office", "Bankova", "11", "2", "4", "40")).blockingGet()
        Shop.open("California roll")
        Shop.buy("California roll")
        val o = Shop.checkout()
        // The checkout shows one chip per saved address, and the test picks the shown chip whose
        // text is the saved name.
        val chip = o.findViewById<View>(R.id.chip_group).find { it is Chip && it.text == "Office" && it.isShown }!!
        Shop.click(chip)
        // The chip writes the saved street and house into the order's address fields.
        assertEquals(listOf("Bankova", "11"), listOf(R.id.street, R.id.houseNumber).map { o.findViewById<TextView>(it).text.toString() })
        Shop.orderInCash(o)
        assertTrue(AppRun.waitFor { poster.data.getAsJsonArray("incoming_orders").size() == 1 })
        // The order's address is the city followed by the item's fields after the name, joined
        // with commas: city, street, house, then the remaining three values.
        assertEquals("Kyiv,Bankova,11,2,4,40", poster.data.getAsJsonArray("incoming_orders")[0].asJsonObject["address"].asString)
        // Every saved address is deleted, because stop does not clear the database.
        saved().forEach { db.deleteAddress(it).blockingGet() }
    }

    @Test
    fun addressDialogRefusesAnEmptyAddressAStreetOffTheListAndAnEmptyHouse() {
        val saved = ArrayList<SaveAddressItem>()
        // The dialog is built directly with a one-street list, and the callback records each
        // address the dialog accepts.
        val dialog = CustomSaveAddressDialog(started(), listOf("Khreshchatyk"), object : CustomSaveAddressDialog.CallbackSaveAddress {
            override fun onSuccess(success: Boolean, saveAddressItem: SaveAddressItem) { saved.add(saveAddressItem) }
        }, "Save address").apply { show() }
        // Without a name the save is refused and focus moves to the name field.
        fill(mapOf(R.id.streetDialog to "Khreshchatyk", R.id.houseDialog to "22"), dialog)
        assertTrue(dialog.findViewById<View>(R.id.addressDialog).isFocused)
        // A street that is not in the list is refused with an error on the street field.
        fill(mapOf(R.id.addressDialog to "Home", R.id.streetDialog to "Bankova"), dialog)
        assertEquals("Select a street from the list", dialog.findViewById<EditText>(R.id.streetDialog).error)
        // An empty house is refused and focus moves to the house field.
        fill(mapOf(R.id.streetDialog to "Khreshchatyk", R.id.houseDialog to ""), dialog)
        assertTrue(dialog.findViewById<View>(R.id.houseDialog).isFocused)
        // After all three refusals the dialog is still open and the callback was never called.
        assertTrue(dialog.isShowing)
        assertEquals(0, saved.size)
    }

    @Test
    fun productFlaggedOnTheMenuIsInTheWishListAndIsBought() {
        val main = started()
        // The result of this wait is not asserted, so the single() that follows is what fails if
        // the product never appears.
        AppRun.waitFor { AppRun.texts(main.window.decorView).contains("California roll") }
        // single() requires exactly one view with the product's name.
        var row = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "California roll", View.FIND_VIEWS_WITH_TEXT) }.single()
        // The test climbs to the nearest parent that holds the wish button, which is the product's
        // row.
        while (row.findViewById<View>(R.id.wish_add) == null) row = row.parent as View
        row.findViewById<View>(R.id.wish_add).performClick()
        main.findViewById<View>(R.id.wish).performClick()
        // The wish list screen is built from the intent that the main screen's wish button
        // started.
        val wishes = Robolectric.buildActivity(WishListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The list's title is removed, leaving the flagged product, its price and its basket
        // button.
        assertEquals(listOf("California roll", "190,00 UAH", "To basket"), AppRun.texts(wishes.findViewById(R.id.wish_list_recycler)).minus("Wish list"))
        wishes.findViewById<View>(R.id.toBasket).performClick()
        // The button adds the product to the basket once.
        assertEquals(listOf("California roll" to 1), basket.productList.map { it.name to it.amount })
    }

    /** The app started to its menu, with an empty basket. */
    private fun started(): MainActivity = AppRun.startApp().also { main ->
        assertTrue(AppRun.waitFor { main.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        // The basket is emptied only after the menu fragment exists, so every test starts with no
        // products.
        basket.removeAllPurchases()
    }

    /** Types [fields] into the latest address dialog and presses its save button (once ButterKnife's click debounce has passed). */
    private fun fill(fields: Map<Int, String>, dialog: Dialog = ShadowDialog.getLatestDialog()) {
        // Runs pending main-looper work so that the dialog is ready before its fields are typed.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the listed fields are set; the others keep what the dialog already shows, which the
        // edit in addressesAreSavedEditedAndDeleted relies on.
        fields.forEach { (id, text) -> dialog.findViewById<EditText>(id).setText(text) }
        dialog.findViewById<View>(R.id.saveAddress).performClick()
    }

    /** The addresses as the database holds them (the checkout's chips read the same list). */
    private fun saved() = KodeinX.kodein.instance<ISaveAddressDataBase>().saveAddressList.test()
            .also { o -> AppRun.waitFor { o.valueCount() > 0 } }.values().single()
}
