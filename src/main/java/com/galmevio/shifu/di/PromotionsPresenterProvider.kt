/*
 * Constructs a PromotionsPresenter from a preferences manager and a basket use case fetched from
 * the container given to invoke, serving as that presenter's factory function.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.PromotionsPresenter

internal object PromotionsPresenterProvider : Function1<NoArgBindingKodein, PromotionsPresenter> {
    override fun invoke(__di: NoArgBindingKodein): PromotionsPresenter {
        // Preferences come first and the basket use case second, matching the constructor's
        // positional parameters.
        return PromotionsPresenter(
            __di.instance<IPreferencesManager>(),
            __di.instance<BasketUseCase>()
        )
    }
}
