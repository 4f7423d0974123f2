/*
 * Checks the promotions tab against a local poster server: the app starts, a user number is set so
 * that buying is allowed, and the tab must show a banner title and a promoted product. Clicking
 * the basket button inside the tab's view pager must put exactly product 104 into the Basket
 * singleton and raise the activity's basket count to 1. stop() cleans up the server and the basket
 * after the test, since both outlive it.
 */
package com.galmevio.shifu.view

import android.view.View
import com.galmevio.shifu.AppRun
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.impl.PreferencesManager
import com.galmevio.shifu.data.repository.Basket
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.fragment.impl.PromotionsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.PosterServer

/** On the shipped back end (Poster): the promotions tab shows the database's banners and Poster's promoted products, which can be bought. */
@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    private var poster: PosterServer? = null

    @After
    fun stop() {
        poster?.stop()
        Basket.getInstance().removeAllPurchases()
    }

    @Test
    fun promotionsTabShowsTheBannerAndThePromotedProductWhichCanBeBought() {
        poster = AppRun.startPoster()
        // Emptied before the app starts, because Basket is shared with earlier tests and the
        // checks below expect a single item.
        Basket.getInstance().removeAllPurchases()
        val activity = AppRun.startApp()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        PreferencesManager.getInstance().userNumber = "+380501112233" // a guest's buy button asks to log in
        activity.findViewById<View>(R.id.promotions).performClick()
        // The result is not asserted; the containsAll check below fails if the product never
        // appeared.
        AppRun.waitFor { AppRun.texts(activity.window.decorView).contains("Eel roll") }
        val texts = AppRun.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Two rolls for the price of one", "Eel roll")))
        val pager = (activity.supportFragmentManager.fragments.single { it is PromotionsFragment } as PromotionsFragment).viewPager
        // The search is limited to the pager, so the button found is one inside the promotions
        // page.
        pager.findViewById<View>(R.id.toBasket).performClick()
        // A condition that is never true waits out the full timeout, so the basket update can
        // finish before the checks.
        AppRun.waitFor(300) { false }
        assertEquals(listOf("104"), Basket.getInstance().productList.map { it.id })
        assertEquals(1, activity.mBasketView.amount)
    }
}
