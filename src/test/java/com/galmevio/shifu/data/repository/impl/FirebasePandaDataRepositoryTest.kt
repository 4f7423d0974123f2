package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.AppRun
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.view.activity.Shop
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.OrderAcceptedActivity
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.FirebaseDatabase
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Job 27, Firebase-Panda: the menu of the database's products node in Panda form (stubs/firebase-panda-products.json), through FirebasePandaDataRepository. */
@RunWith(RobolectricTestRunner::class)
class FirebasePandaDataRepositoryTest {

    private fun start(change: (JSONObject) -> Unit = {}): MainActivity {
        val products = JSONObject(File("stubs/firebase-panda-products.json").readText()).getJSONObject("products")
        AppRun.loadData { change(it.put("products", products)) }
        Constants.getInstance().serverType = ServerTypes.FIREBASE_PANDA
        return AppRun.startApp()
    }

    @Test
    fun menuHasTheProductsShownAtTheSpotAtTheSpotsPrice() {
        val activity = start()
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is MainDrawerFragment } })
        assertTrue(AppRun.texts(activity.window.decorView).containsAll(listOf("Rolls", "Philadelphia roll", "250,00 UAH")))
        val products = KodeinX.kodein.instance<IDataRepository>("server").getProducts().toList().test()
        AppRun.waitFor { products.valueCount() > 0 }
        assertEquals(listOf(listOf("101", "Philadelphia roll", 250.0, "rolls", "Rolls"), listOf("102", "California roll", 190.0, "rolls", "Rolls"),
                listOf("301", "Green tea", 40.0, "drinks", "Drinks")),
                products.values().single().map { listOf(it.id, it.name, it.productPrice, it.categoryId, it.categoryName) })
    }

    @Test
    fun priceThatIsNotANumberStopsAtTheMenuErrorAlert() {
        val activity = start { it.getJSONObject("products").getJSONObject("p2").put("price", "1,90") }
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(listOf("Could not load the menu. Try again?"), AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).take(1))
        assertFalse(activity.supportFragmentManager.fragments.any { it is MainDrawerFragment })
    }

    /**
     * FirebaseDataRepository.postOrder (Square's too) sends the order nowhere and answers it accepted: the database
     * keeps only the client's first order, and the basket is emptied.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun cashOrderPlacedAtCheckoutIsAcceptedAndTheFirstOrderStored() {
        // the splash keeps only a user the database's clients know
        Shop.main = start { it.put("clients", JSONObject().put("380501112233", JSONObject().put("name", "Olena"))); Shop.logIn() }
        assertTrue(AppRun.waitFor { AppRun.texts(Shop.main.window.decorView).contains("Philadelphia roll") })
        Shop.buy("Philadelphia roll")
        val o = Shop.checkout()
        Shop.orderInCash(o)
        val accepted = Shop.next(o, OrderAcceptedActivity::class.java)
        assertTrue(AppRun.texts(accepted.window.decorView).contains("Your order is accepted"))
        var first: Any? = null
        FirebaseDatabase.getInstance().reference.child("firstOrdersPhones/380501112233").addListenerForSingleValueEvent { first = it.value }
        assertTrue(AppRun.waitFor { first == true })
        assertTrue(KodeinX.kodein.instance<BasketUseCase>().productList.isEmpty())
    }
}
