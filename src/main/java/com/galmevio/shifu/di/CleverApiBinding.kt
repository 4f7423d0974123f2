/*
 * Kodein binding factory that returns the API from ICleverApi.createApi(), leaving the container
 * argument unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.clever.api.ICleverApi

internal object CleverApiBinding : (NoArgBindingKodein) -> ICleverApi {
    override fun invoke(singleton: NoArgBindingKodein): ICleverApi {
        return ICleverApi.createApi()
    }
}
