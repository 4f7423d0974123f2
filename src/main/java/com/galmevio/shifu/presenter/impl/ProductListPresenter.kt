/*
 * Serves the product list screen. Wish-list rows go straight to WishListDataBase.
 * getMyCurrentOrders asks the delivery database whether the last successful order is found and
 * toggles the delivery button through EventManager. setView offers the city's first-order gift. A
 * gift offered here is stored as constants.firstOrderGift, which OrdersBasketPresenter reads as
 * the basket's gift.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.utils.constants.Constants
import java.util.concurrent.TimeUnit

/**
 * Presenter of the product list (MainDrawerFragment): wish-list rows, the delivery map button for
 * the current order and the first-order gift.
 */
open class ProductListPresenter(
    val basketUseCase: BasketUseCase,
    private val databaseDelivery: IDatabaseDelivery,
    val preferencesManager: IPreferencesManager,
    private val wishListDataBase: WishListDataBase
) : BasePresenter<MainDrawerFragment> {

    protected open val constants: Constants = KodeinX.kodein.instance()
    private val disposable = RxCompositeDisposable()
    private var view: MainDrawerFragment? = null

    override fun setView(t: MainDrawerFragment) {
        view = t
        showFirstOrderGift()
    }

    override fun unbindView() {
        disposable.dispose()
        view = null
    }

    fun addProductDB(product: Product) = wishListDataBase.addProduct(product)

    fun removeProductDB(product: Product) = wishListDataBase.removeProductFromDB(product)

    /** Shows the delivery map button while the last delivery order is in the drivers' database. */
    fun getMyCurrentOrders() {
        val order = SingletonSuccessOrder.getInstance()
        val orderId = order.orderId
        // With no order id, or with a pickup order, the button is hidden without a lookup.
        if (orderId == null || !order.isDelivery) {
            EventManager.getInstance().showOrHideFABDelivery(false)
            return
        }
        // The day key is the order time converted from milliseconds to whole days with TimeUnit.
        // Any error from the lookup hides the button.
        disposable.add(databaseDelivery.getOrder(orderId, TimeUnit.MILLISECONDS.toDays(order.time).toString())
            .subscribe({ EventManager.getInstance().showOrHideFABDelivery(true) },
                { EventManager.getInstance().showOrHideFABDelivery(false) }))
    }

    /** The city's first-order gift, offered once per run to a user who has not ordered yet and kept for the basket. */
    private fun showFirstOrderGift() {
        val gift = constants.city.saleFirstOrder
        val now = System.currentTimeMillis()
        // The gift is skipped if it was already shown in this process, is switched off, or the
        // user has ordered before. It is also skipped when now falls before its begin time or
        // after its end time.
        if (giftShown || !gift.available || preferencesManager.isFirstOrderCreated
            || now < gift.beginDate || now > gift.endDate) return
        // A free-product gift whose product cannot be found is not offered. giftShown stays false,
        // so a later setView tries again.
        val product = if (gift.type == 1) EventGetProduct.getProduct(gift.parameter) ?: return else null
        giftShown = true
        constants.firstOrderGift = gift
        view?.showGift(gift, product)
    }

    /**
     * Companion state is shared by every instance and outlives view bindings, so the gift shows at
     * most once per process.
     */
    private companion object {
        var giftShown = false
    }
}
