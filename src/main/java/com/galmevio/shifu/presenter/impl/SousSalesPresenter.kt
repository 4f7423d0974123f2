package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment

/** The sauce step before checkout: which sauces are offered. */
class SousSalesPresenter(private val basketUseCase: BasketUseCase) : BasePresenter<SousSalesFragment> {

    /**
     * Set by setView and cleared by unbindView; null whenever no fragment is attached.
     */
    private var view: SousSalesFragment? = null

    override fun setView(t: SousSalesFragment) {
        view = t
    }

    override fun unbindView() {
        view = null
    }

    /**
     * Gives the fragment the same BasketUseCase instance this presenter was built with.
     */
    fun getBasketUseCase(): BasketUseCase = basketUseCase

    /** The sauces that can be sold now: the hidden ones are left out. */
    fun getAdditionalProducts(products: List<Product>): List<Product> = products.filter { it.getVisible() }
}
