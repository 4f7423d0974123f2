/*
 * Creates an OrderAcceptedPresenter by resolving a preferences manager and a basket use case from
 * the container given to invoke. This object acts as the factory function for the presenter's
 * binding.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.OrderAcceptedPresenter

internal object OrderAcceptedPresenterProvider : Function1<NoArgBindingKodein, OrderAcceptedPresenter> {
    override fun invoke(__di: NoArgBindingKodein): OrderAcceptedPresenter {
        // IPreferencesManager is passed before BasketUseCase. Reordering either here or in the
        // constructor would break the call, since the two types differ.
        return OrderAcceptedPresenter(
            __di.instance<IPreferencesManager>(),
            __di.instance<BasketUseCase>()
        )
    }
}
