/*
 * Holds Clever's base and payment page URLs, plus the two status strings that results are compared
 * against. It also provides a Retrofit builder for this interface and a helper that appends
 * body.createRequestParams() after a "?" to the page URL.
 */
package com.galmevio.shifu.epayments.clever.api

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.clever.pojo.CleverRequestBody

/** Clever payment gateway: the payment page takes CleverRequestBody's parameters. */
interface ICleverApi {

    companion object {
        private const val URL = "https://clever.example/"
        const val PAYMENT_URL = URL + "payment"

        const val STATUS_SUCCESS = "success"
        const val STATUS_ERROR = "error"

        fun createApi(): ICleverApi = RetrofitUtil.getBaseJsonRetrofit(URL).create(ICleverApi::class.java)

        fun createPaymentUrl(body: CleverRequestBody) = PAYMENT_URL + "?" + body.createRequestParams()
    }
}
