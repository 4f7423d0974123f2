/*
 * Kodein binding factory that returns the awards API from IAwardsApi.createApi(), leaving the
 * container argument unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.IAwardsApi

internal object AwardsApiBinding : (NoArgBindingKodein) -> IAwardsApi {
    override fun invoke(singleton: NoArgBindingKodein): IAwardsApi {
        return IAwardsApi.createApi()
    }
}
