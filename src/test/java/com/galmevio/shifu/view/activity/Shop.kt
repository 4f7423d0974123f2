package com.galmevio.shifu.view.activity

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.OrderAcceptedActivity
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.activity.impl.ProductModifierActivity
import com.galmevio.shifu.view.utils.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shopping flow through the real screens, shared by the checkout tests: basket, checkout, confirmation. */
internal object Shop {

    /**
     * Set by open(). row, buy and checkout all work on this screen.
     */
    lateinit var main: MainActivity

    /**
     * Olena in Kyiv, logged in as the app stores a client ([id]: the back end's own). Call it once the data is loaded:
     * loading starts on a fresh install's preferences, and the splash forgets the user of a city it doesn't know.
     */
    fun logIn(id: String? = null) {
        PreferencesManager.getInstance().userCityName = "Kyiv"
        PreferencesManager.getInstance().user = User().apply { this.id = id; phone = "+380501112233"; firstName = "Olena"; lastName = "Koval" }
    }

    /** Starts the app (data and server already set) and waits for [product] on its menu. */
    fun open(product: String): MainActivity = AppRun.startApp().also { main = it }
            .apply { assertTrue(AppRun.waitFor { AppRun.texts(window.decorView).contains(product) }) }

    /**
     * Depth first: the view itself, then its children in order. The first match wins.
     */
    fun View.find(cond: (View) -> Boolean): View? = if (cond(this)) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cond) } }

    /** The row of [name] in a list: the nearest parent of its name that also holds a view [id]. */
    fun row(name: String, id: Int): View {
        var row = main.window.decorView.find { it.isShown && it is TextView && it.text == name }!!
        // The cast fails past the window's root when no ancestor shows [id].
        while (row.findViewById<View>(id)?.isShown != true) row = row.parent as View
        return row
    }

    fun click(view: View) {
        view.performClick()
        // The condition never holds, so this always waits the full 300 ms.
        AppRun.waitFor(300) { false }
    }

    fun buy(name: String) = click(row(name, R.id.toBasket).findViewById(R.id.toBasket))

    /**
     * The list is empty when no dialog was shown or the last one is dismissed.
     */
    fun dialog(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }.orEmpty()

    /**
     * button1 is the positive button of the latest dialog.
     */
    fun press() = click(ShadowDialog.getLatestDialog().window!!.decorView.findViewById(android.R.id.button1))

    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the started intent, so the peek waits without taking it.
        assertTrue(AppRun.waitFor { shadowOf(from).peekNextStartedActivity() != null })
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Robolectric never launches started activities, so the screen is built from the intent.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The basket tab, its checkout button and the checkout screen it opens, with a street and house. */
    fun checkout(): OrderingActivity {
        // the framework's clock (DateUtils.isToday, the working hours' today) is Robolectric's own: set to the app's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // the shipped all-day hours, 00:00-23:59, leave no time to order late in the evening: overnight here, a run finds one at any hour
        Constants.getInstance().run { workingHours + pointStoreList.flatMap { it.workingHours.orEmpty() } }
                .filter { it.begin == "00:00" && it.end == "23:59" }.forEach { it.begin = "12:00"; it.end = "11:59" }
        click(main.findViewById(R.id.basket))
        click(main.findViewById(R.id.btn_submit_order))
        return next(main, OrderingActivity::class.java).apply {
            // Delivery needs a street and house before the order can be confirmed.
            findViewById<TextView>(R.id.street).text = "Khreshchatyk"
            findViewById<TextView>(R.id.houseNumber).text = "22"
        }
    }

    /** Confirms with the first time the picker offers and accepts the sum: the payment methods show. */
    fun confirm(o: OrderingActivity) {
        click(o.findViewById(R.id.orderingText))
        // The first confirmation has no time yet and asks for one.
        assertEquals(listOf("Warning", "Choose the time", "OK"), dialog())
        press()
        // The popup's first button takes the first time the picker offers.
        shadowOf(o.application).latestPopupWindow.contentView.find { it is android.widget.Button }!!.performClick()
        click(o.findViewById(R.id.orderingText))
        // The second confirmation shows the sum dialog, and accepting it shows the payment
        // methods.
        press()
    }

    fun orderInCash(o: OrderingActivity) {
        confirm(o)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fragmentCash))
    }

    /** A cash delivery order from the basket through [checkout]: the accepted screen opens. */
    fun placeCashOrder(): OrderAcceptedActivity = checkout().let { o -> orderInCash(o); next(o, OrderAcceptedActivity::class.java) }

    /** Buys a product with modifiers: its row opens the modifier screen, whose "done" adds it. */
    fun buyWithModifiers(name: String) {
        buy(name)
        // The modifier screen's "done" is a TextView, found by its label.
        click(next(main, ProductModifierActivity::class.java).window.decorView.find { it is TextView && it.text == "done" }!!)
    }
}
