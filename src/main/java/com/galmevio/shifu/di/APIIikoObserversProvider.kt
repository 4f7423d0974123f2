/*
 * Kodein factory that builds a fresh APIIikoObservers with its no-argument constructor, ignoring
 * the binding receiver it is handed.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers

internal object APIIikoObserversProvider : (NoArgBindingKodein) -> APIIikoObservers {
    override operator fun invoke(provider: NoArgBindingKodein): APIIikoObservers =
        APIIikoObservers()
}
