/*
 * Kodein binding function creating a new SousSalesPresenter per invocation, with its BasketUseCase
 * resolved from the container through a dedicated type token.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.SousSalesPresenter

object SousSalesPresenterFactory : (NoArgBindingKodein) -> SousSalesPresenter
{
    override fun invoke(provider: NoArgBindingKodein): SousSalesPresenter
    {
        return SousSalesPresenter(
                provider.kodein.Instance(SousSalesBasketUseCaseTypeRef())
        )
    }
}
