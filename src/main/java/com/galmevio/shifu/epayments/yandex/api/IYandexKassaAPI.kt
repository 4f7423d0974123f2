/*
 * Two calls on the payments resource, both answered with Payment: the id that createPay returns is
 * the paymentId that checkStatus takes. createPay also sends the caller's Idempotence-Key header.
 */
package com.galmevio.shifu.epayments.yandex.api

import com.galmevio.shifu.domain.model.yandex.createPay.CreatePay
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** YooKassa (Yandex.Kassa) payments API v3. */
interface IYandexKassaAPI {

    @POST("payments")
    fun createPay(@Header("Idempotence-Key") idempotenceKey: String, @Body body: CreatePay): Single<Payment>

    @GET("payments/{payment_id}")
    fun checkStatus(@Path("payment_id") paymentId: String): Single<Payment>

    class Payment(val id: String, val status: String)
}
