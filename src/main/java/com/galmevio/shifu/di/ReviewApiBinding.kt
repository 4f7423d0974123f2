/*
 * Kodein binding factory that returns the review API from IReviewApi.createApi(), leaving the
 * container argument unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi

internal object ReviewApiBinding : (NoArgBindingKodein) -> IReviewApi {
    override fun invoke(singleton: NoArgBindingKodein): IReviewApi {
        return IReviewApi.createApi()
    }
}
