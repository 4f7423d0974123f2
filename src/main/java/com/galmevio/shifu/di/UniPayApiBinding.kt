/*
 * Kodein binding factory that returns the API from IUniPayApi.createApi(), leaving the container
 * argument unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.unipay.api.IUniPayApi

internal object UniPayApiBinding : (NoArgBindingKodein) -> IUniPayApi {
    override fun invoke(singleton: NoArgBindingKodein): IUniPayApi {
        return IUniPayApi.createApi()
    }
}
