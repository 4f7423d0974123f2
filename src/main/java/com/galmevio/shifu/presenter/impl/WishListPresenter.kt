package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BaseActivityPresenter
import com.galmevio.shifu.view.activity.impl.WishListActivity
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct

/** Turns the product ids stored in the wish-list table into the loaded products. */
class WishListPresenter(
    val preferencesManager: IPreferencesManager,
    val basketUseCase: BasketUseCase,
    private val wishListDataBase: WishListDataBase
) : BaseActivityPresenter<WishListActivity> {

    private var view: WishListActivity? = null

    override fun setView(t: WishListActivity) {
        view = t
    }

    /** Ids no loaded product has (e.g. a product taken off the menu) are skipped. */
    fun loadWishList() {
        // distinct shows an id stored twice only once.
        val products = wishListDataBase.productList.distinct()
            .mapNotNullTo(ArrayList<Product>()) { EventGetProduct.getProduct(it) }
        // Everything here comes from the wish list, so each product is marked isWishCheck before
        // it is shown.
        products.forEach { it.isWishCheck = true }
        view?.showWishList(products)
    }

    override fun unbindView() {
        view = null
    }
}
