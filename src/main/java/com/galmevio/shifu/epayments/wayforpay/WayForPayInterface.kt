package com.galmevio.shifu.epayments.wayforpay

import com.galmevio.shifu.epayments.wayforpay.entities.ChargeRequest
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * WayForPay endpoints; each one names its own host, so the Retrofit base address never applies.
 */
interface WayForPayInterface {

    /** CHARGE with a Google Pay token (API). */
    @POST("https://api.wayforpay.com/api")
    fun payGooglePay(@Body request: ChargeRequest): Single<ChargeResponse>

    /** The purchase form; the reply is the payment page (HTML). */
    @POST("https://secure.wayforpay.com/pay")
    fun postPaymentWayForPay(@Body body: RequestBody): Call<ResponseBody>

    /**
     * transactionStatus stays null when the reply does not carry it.
     */
    class ChargeResponse(val transactionStatus: String?)
}
