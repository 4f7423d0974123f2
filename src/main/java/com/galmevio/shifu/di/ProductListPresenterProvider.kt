/*
 * Assembles a ProductListPresenter from four container-resolved dependencies: basket use case,
 * delivery database, preferences and wish-list storage. Each call to invoke performs fresh lookups
 * on the supplied container, so the presenter gets whatever those bindings currently produce.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.ProductListPresenter

internal object ProductListPresenterProvider : Function1<NoArgBindingKodein, ProductListPresenter> {
    override fun invoke(__di: NoArgBindingKodein): ProductListPresenter {
        // Positional order is BasketUseCase, IDatabaseDelivery, IPreferencesManager, then
        // WishListDataBase. WishListDataBase is requested by its concrete class, so a binding must
        // exist for that exact type rather than an interface.
        return ProductListPresenter(
            __di.instance<BasketUseCase>(),
            __di.instance<IDatabaseDelivery>(),
            __di.instance<IPreferencesManager>(),
            __di.instance<WishListDataBase>()
        )
    }
}
