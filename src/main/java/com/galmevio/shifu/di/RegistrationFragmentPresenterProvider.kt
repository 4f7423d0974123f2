/*
 * Produces a RegistrationFragmentPresenter by resolving an APIIikoObservers instance and a
 * preferences manager from the container passed to invoke. This object serves as the presenter's
 * binding factory.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.presenter.impl.RegistrationFragmentPresenter

internal object RegistrationFragmentPresenterProvider : Function1<NoArgBindingKodein, RegistrationFragmentPresenter> {
    override fun invoke(__di: NoArgBindingKodein): RegistrationFragmentPresenter {
        // APIIikoObservers is looked up by its concrete class and passed first;
        // IPreferencesManager follows. Both must have bindings or resolution fails before
        // construction.
        return RegistrationFragmentPresenter(
            __di.instance<APIIikoObservers>(),
            __di.instance<IPreferencesManager>()
        )
    }
}
