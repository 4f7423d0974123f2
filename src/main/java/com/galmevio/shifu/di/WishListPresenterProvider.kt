/*
 * Builds a WishListPresenter from preferences, the basket use case and wish-list storage, all
 * resolved from the container given to invoke. The object serves as the presenter's factory
 * function.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.WishListPresenter

internal object WishListPresenterProvider : Function1<NoArgBindingKodein, WishListPresenter> {
    override fun invoke(__di: NoArgBindingKodein): WishListPresenter {
        // Order is IPreferencesManager, BasketUseCase, WishListDataBase. The last is requested by
        // concrete class, so its binding must be registered under that exact type.
        return WishListPresenter(
            __di.instance<IPreferencesManager>(),
            __di.instance<BasketUseCase>(),
            __di.instance<WishListDataBase>()
        )
    }
}
