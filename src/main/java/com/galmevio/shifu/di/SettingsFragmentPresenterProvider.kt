/*
 * Creates a SettingsFragmentPresenter by resolving APIIikoObservers, a preferences manager and an
 * IPlaziusAPI from the container handed to invoke. This object acts as the presenter's creation
 * function, so the binding delegates construction here.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.presenter.impl.SettingsFragmentPresenter

internal object SettingsFragmentPresenterProvider : Function1<NoArgBindingKodein, SettingsFragmentPresenter> {
    override fun invoke(__di: NoArgBindingKodein): SettingsFragmentPresenter {
        // The three dependencies are passed positionally in constructor order. Any lookup without
        // a matching binding stops construction before the presenter exists.
        return SettingsFragmentPresenter(
            __di.instance<APIIikoObservers>(),
            __di.instance<IPreferencesManager>(),
            __di.instance<IPlaziusAPI>()
        )
    }
}
