/*
 * Kodein factory that obtains IFirebaseSettings from the interface's own createApi() method
 * instead of from a constructor.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

internal object IFirebaseSettingsProvider : (NoArgBindingKodein) -> IFirebaseSettings {
    override fun invoke(singleton: NoArgBindingKodein): IFirebaseSettings = IFirebaseSettings.createApi()
}
