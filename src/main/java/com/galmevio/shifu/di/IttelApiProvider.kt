/*
 * Kodein factory that leaves IttelApi creation entirely to IttelApi.createApi(), pulling no
 * dependencies from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.ittell.IttelApi

internal object IttelApiProvider : (NoArgBindingKodein) -> IttelApi {
    override fun invoke(provider: NoArgBindingKodein): IttelApi = IttelApi.createApi()
}
