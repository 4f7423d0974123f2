/*
 * Holds one Retrofit endpoint: createApi binds it to the base address, against which
 * checkout/createorder resolves, and the body is typed Any so that PayUniPayActivity can send its
 * signed map.
 */
package com.galmevio.shifu.epayments.unipay.api

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.unipay.entities.OrderResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** UniPay checkout: an order (signed with unipay.utils.Md5Util) gives the checkout page. */
interface IUniPayApi {

    @POST("checkout/createorder")
    fun createOrder(@Body request: Any): Single<OrderResponse>

    companion object {
        private const val URL = "https://unipay.example/"

        fun createApi(): IUniPayApi = RetrofitUtil.getBaseJsonRetrofit(URL).create(IUniPayApi::class.java)
    }
}
