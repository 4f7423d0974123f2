/*
 * Kodein binding factory that returns the API from ILiqPayApi.createApi(), leaving the container
 * argument unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi

internal object LiqPayApiBinding : (NoArgBindingKodein) -> ILiqPayApi {
    override fun invoke(singleton: NoArgBindingKodein): ILiqPayApi {
        return ILiqPayApi.createApi()
    }
}
