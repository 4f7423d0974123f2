/*
 * Kodein binding factory that constructs a new ProductModifierPresenter with no arguments, so
 * nothing is taken from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.ProductModifierPresenter

internal object ProductModifierPresenterBinding : (NoArgBindingKodein) -> ProductModifierPresenter {
    override fun invoke(singleton: NoArgBindingKodein): ProductModifierPresenter {
        return ProductModifierPresenter()
    }
}
