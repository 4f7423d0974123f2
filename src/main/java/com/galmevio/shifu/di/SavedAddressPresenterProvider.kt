/*
 * Wires a SavedAddressPresenter from three container lookups: saved-address storage, preferences
 * and the APIIikoObservers network observer class. Invoke runs the lookups on the supplied
 * container each time it is called, then hands the results straight to the constructor.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.presenter.impl.SavedAddressPresenter

internal object SavedAddressPresenterProvider : Function1<NoArgBindingKodein, SavedAddressPresenter> {
    override fun invoke(__di: NoArgBindingKodein): SavedAddressPresenter {
        // Order is ISaveAddressDataBase, IPreferencesManager, APIIikoObservers. All three are
        // distinct types, so a mismatch with the constructor would fail to type-check.
        return SavedAddressPresenter(
            __di.instance<ISaveAddressDataBase>(),
            __di.instance<IPreferencesManager>(),
            __di.instance<APIIikoObservers>()
        )
    }
}
