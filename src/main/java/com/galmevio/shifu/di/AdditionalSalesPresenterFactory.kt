/*
 * Kodein binding function that builds a new AdditionalSalesPresenter per invocation, pulling its
 * BasketUseCase from the container through a type-token subclass so the generic type survives
 * erasure.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.AdditionalSalesPresenter

object AdditionalSalesPresenterFactory : (NoArgBindingKodein) -> AdditionalSalesPresenter
{
    override fun invoke(provider: NoArgBindingKodein): AdditionalSalesPresenter
    {
        return AdditionalSalesPresenter(
                provider.kodein.Instance(AdditionalSalesBasketUseCaseTypeRef())
        )
    }
}
