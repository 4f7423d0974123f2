/*
 * Kodein factory that returns the IGoogleMapApi built by IGoogleMapApi.createApi(); the receiver
 * is not used.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.googlemap.IGoogleMapApi

internal object IGoogleMapApiProvider : (NoArgBindingKodein) -> IGoogleMapApi {
    override fun invoke(provider: NoArgBindingKodein): IGoogleMapApi = IGoogleMapApi.createApi()
}
