/*
 * Kodein binding factory that constructs a new OrderReviewPresenter with no arguments and reads
 * nothing from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.OrderReviewPresenter

internal object OrderReviewPresenterBinding : (NoArgBindingKodein) -> OrderReviewPresenter {
    override fun invoke(singleton: NoArgBindingKodein): OrderReviewPresenter {
        return OrderReviewPresenter()
    }
}
