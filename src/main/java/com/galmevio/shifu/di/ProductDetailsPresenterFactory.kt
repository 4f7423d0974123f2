/*
 * Kodein binding function that builds a new ProductDetailsPresenter per invocation from three
 * container lookups, a BasketUseCase, an IPreferencesManager and a WishListDataBase, each found
 * through its own type token. The arguments are resolved left to right, in the same order as the
 * constructor's parameters.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.ProductDetailsPresenter

object ProductDetailsPresenterFactory : (NoArgBindingKodein) -> ProductDetailsPresenter
{
    override fun invoke(provider: NoArgBindingKodein): ProductDetailsPresenter
    {
        return ProductDetailsPresenter(
                provider.kodein.Instance(ProductDetailsBasketUseCaseTypeRef()),
                provider.kodein.Instance(ProductDetailsPreferencesManagerTypeRef()),
                provider.kodein.Instance(ProductDetailsWishListDataBaseTypeRef())
        )
    }
}
