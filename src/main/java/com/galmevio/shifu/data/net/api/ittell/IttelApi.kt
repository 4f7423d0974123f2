/*
 * Declares a Retrofit client for two POST endpoints of an external service, each returning an
 * RxJava Single. Call auth first: its response supplies the token that createCall must send in the
 * Authorization header, along with a pool id placed in the path. The companion builds the
 * implementation through RetrofitUtil with Gson conversion. It uses the configured base URL, or a
 * fixed fallback when that setting is null.
 */
package com.galmevio.shifu.data.net.api.ittell

import com.galmevio.shifu.data.net.api.ittell.entities.AuthBody
import com.galmevio.shifu.data.net.api.ittell.entities.AuthResponse
import com.galmevio.shifu.data.net.api.ittell.entities.CreateCallBody
import com.galmevio.shifu.data.net.api.ittell.entities.CreateCallResponse
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface IttelApi {

    @POST("/v1/auth/")
    fun auth(
            @Body body: AuthBody
    ): Single<AuthResponse>

    /**
     * The token is sent exactly as given, so pass AuthResponse.bearer rather than the bare jwt.
     */
    @POST("/v1/pool/{pool_id}/call/")
    fun createCall(
            @Header("Authorization") token: String,
            @Path("pool_id") poolId: String,
            @Body body: CreateCallBody
    ): Single<CreateCallResponse>

    companion object {
        fun createApi(): IttelApi {
            return RetrofitUtil
                    .getBaseJsonRetrofit(
                            baseUrl = Constants.instance.app.ittellUrl ?: "https://api-call2fa.ittell.com.ua",
                            converterFactory = GsonConverterFactory.create()
                    )
                    .create(IttelApi::class.java)
        }
    }
}
