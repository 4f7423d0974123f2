/*
 * Relays the details screen's actions without touching the view. Basket changes go to
 * BasketUseCase, and wish changes go to WishListDataBase after the product's isWishCheck flag is
 * set to match.
 */
package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.activity.impl.ProductDetailsActivity

/**
 * Presenter of the product details screen: basket changes go to the basket and its database, wish
 * changes to the wish-list database.
 */
open class ProductDetailsPresenter(
    private val basketUseCase: BasketUseCase,
    val preferencesManager: IPreferencesManager,
    private val wishListDataBase: WishListDataBase
) : BasePresenter<ProductDetailsActivity> {

    private var view: ProductDetailsActivity? = null

    override fun setView(t: ProductDetailsActivity) {
        view = t
    }

    override fun unbindView() {
        view = null
    }

    fun updateProduct(product: Product) = basketUseCase.updateProductDB(product)

    fun removeProduct(product: Product) = basketUseCase.removeOnceProduct(product)

    fun toOrder(product: Product) = basketUseCase.addProduct(product, true)

    fun addProductToWish(product: Product) {
        // The flag is set on the caller's own object before the write, so anything holding that
        // instance sees it marked.
        product.isWishCheck = true
        wishListDataBase.addProduct(product)
    }

    fun removeProductFromWish(product: Product) {
        // The flag is cleared before the row is removed.
        product.isWishCheck = false
        wishListDataBase.removeProductFromDB(product)
    }
}
