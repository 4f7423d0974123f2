/*
 * Kodein factory creating a new APIIikoTransportObservers per call; the NoArgBindingKodein
 * argument only satisfies the function type and is not read.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.impl.APIIikoTransportObservers

internal object APIIikoTransportObserversProvider : (NoArgBindingKodein) -> APIIikoTransportObservers {
    override operator fun invoke(provider: NoArgBindingKodein): APIIikoTransportObservers =
        APIIikoTransportObservers()
}
