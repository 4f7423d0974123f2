/*
 * Retrofit interface for the Viva Wallet REST endpoints, plus companion helpers that build the
 * client, the Basic authorization header and checkout URLs. The order code returned by createOrder
 * is the value that both checkout URL builders and checkStatus take. Every call needs the header
 * from createAuthorizationHeader.
 */
package com.galmevio.shifu.epayments.vivawallet.api

import android.util.Base64
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.vivawallet.entities.OrderRequest
import com.galmevio.shifu.epayments.vivawallet.entities.OrderResponse
import com.galmevio.shifu.epayments.vivawallet.entities.StatusResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface IVivaWalletApi {

    @POST("api/orders")
    fun createOrder(
        @Header("Authorization") authorization: String,
        @Body orderRequest: OrderRequest
    ): Single<OrderResponse>

    @GET("api/transactions/?")
    fun checkStatus(
        @Header("Authorization") authorization: String,
        @Query("ordercode") orderCode: Long
    ): Single<StatusResponse>

    companion object {

        private const val URL = "https://www.vivapayments.com/"
        const val RESULT_URL = "https://www.vivapayments.com/web/checkout/result?"

        fun createApi(): IVivaWalletApi {
            return RetrofitUtil.getBaseJsonRetrofit(URL).create(IVivaWalletApi::class.java)
        }

        // Base64.DEFAULT inserts line breaks, including a trailing one, so they are stripped to
        // keep the header on one line; e.g. "id:key" becomes "Basic aWQ6a2V5".
        fun createAuthorizationHeader(merchantId: String, secretKey: String): String {
            val encode = (merchantId + ":" + secretKey).toByteArray()
            return "Basic " + Base64.encodeToString(encode, Base64.DEFAULT)
                .replace("\n","")
        }

        // Both URLs are built on the same base host; e.g. order code 123 yields path
        // web/checkout?ref=123 here and web2?ref=123 below.
        fun createCheckoutUrl(orderCode: Long): String = "${URL}web/checkout?ref=$orderCode"

        fun createCheckout2Url(orderCode: Long): String = "${URL}web2?ref=$orderCode"
    }

}
