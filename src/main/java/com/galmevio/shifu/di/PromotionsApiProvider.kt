/*
 * Kodein factory that exposes IPromotionsApi as built by IPromotionsApi.createApi(), typed as the
 * interface rather than an implementation.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.IPromotionsApi

internal object PromotionsApiProvider : (NoArgBindingKodein) -> IPromotionsApi {
    override fun invoke(provider: NoArgBindingKodein): IPromotionsApi = IPromotionsApi.createApi()
}
