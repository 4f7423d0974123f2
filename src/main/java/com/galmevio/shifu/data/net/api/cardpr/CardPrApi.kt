/*
 * Creates or updates the user's CardPR record through one JSON POST, using a Retrofit client built
 * by createApi.
 */
package com.galmevio.shifu.data.net.api.cardpr

import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserRequest
import com.galmevio.shifu.data.net.api.cardpr.pojo.CreateOrUpdateUserResponse
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** CardPR: the user's loyalty card as a wallet pass (AppSettings.useCardPr). */
interface CardPrApi {

    @POST("api/user")
    fun createOrUpdateUser(@Body request: CreateOrUpdateUserRequest): Single<CreateOrUpdateUserResponse>

    companion object {
        private const val URL = "https://cardpr.com/"

        // Uses the settings' cardPrUrl when it is not null and the URL constant otherwise; the
        // choice is made again on each call.
        fun createApi(): CardPrApi = RetrofitUtil.getBaseJsonRetrofit(Constants.instance.app.cardPrUrl ?: URL).create(CardPrApi::class.java)
    }
}
