/*
 * Declares the one Retrofit endpoint, a POST to "send" relative to the base URL, with the request
 * serialized as the JSON body.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ExpirenzaInterface {
    @POST("send")
    fun send(@Body reviewBody: ExpirenzaRequest): Call<ExprirenzaAnswer>

}
