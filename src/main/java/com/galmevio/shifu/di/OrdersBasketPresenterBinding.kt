/*
 * Kodein binding factory that constructs a new OrdersBasketPresenter with no arguments and reads
 * nothing from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.OrdersBasketPresenter

internal object OrdersBasketPresenterBinding : (NoArgBindingKodein) -> OrdersBasketPresenter {
    override fun invoke(singleton: NoArgBindingKodein): OrdersBasketPresenter {
        return OrdersBasketPresenter()
    }
}
