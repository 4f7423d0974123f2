package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.fragment.impl.AdditionalSalesFragment

/** The up-sell step before checkout: which of the extra products are offered. */
class AdditionalSalesPresenter(val basketUseCase: BasketUseCase) : BasePresenter<AdditionalSalesFragment> {

    /**
     * Null from unbindView until the next setView.
     */
    private var view: AdditionalSalesFragment? = null

    /**
     * Each call replaces the previous fragment.
     */
    override fun setView(t: AdditionalSalesFragment) {
        view = t
    }

    override fun unbindView() {
        view = null
    }

    /** The products that can be sold now: the hidden ones are left out. */
    fun getAdditionalProducts(products: List<Product>): List<Product> = products.filter { it.getVisible() }
}
