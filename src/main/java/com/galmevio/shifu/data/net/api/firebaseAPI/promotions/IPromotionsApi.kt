/*
 * Loads the promotion banners as a Single. Each call to createApi returns a new PromotionsApi.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.promotions

import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner
import io.reactivex.Single

/**
 * Promotion banners.
 */
interface IPromotionsApi {
    fun getBanners(): Single<List<Banner>>

    companion object {
        fun createApi(): IPromotionsApi = PromotionsApi()
    }
}
