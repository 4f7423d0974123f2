/*
 * Kodein factory that leaves creation of IVivaWalletApi to IVivaWalletApi.createApi(), typed as
 * the interface.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.epayments.vivawallet.api.IVivaWalletApi

internal object VivaWalletApiProvider : (NoArgBindingKodein) -> IVivaWalletApi {
    override fun invoke(provider: NoArgBindingKodein): IVivaWalletApi = IVivaWalletApi.createApi()
}
