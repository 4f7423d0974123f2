/*
 * Declares the LiqPay HTTP endpoints for Retrofit and holds the helpers that build signed
 * requests. A caller first builds a parameter map with createCheckoutParams or
 * createCheckStatusParams. From that same map it makes the data field with createBase64Data and
 * the signature field with createSignature and the private key. It then posts both through
 * checkout or request on an instance from createApi. The STATUS constants name result strings, and
 * LiqPayEpayment compares against some of them.
 */
package com.galmevio.shifu.epayments.liqpay.api

import android.util.Base64

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.liqpay.pojo.StatusResponse

import io.reactivex.Single

import java.nio.charset.Charset
import java.security.MessageDigest

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ILiqPayApi {

    companion object {

        const val PAY_CARD = "card"
        const val PAY_TYPE = "gpay"
        const val ACTION_PAY = "pay"
        const val ACTION_HOLD = "hold"

        const val DEFAULT_CURRENCY = "UAH"
        const val VERSION = "3"
        const val DEFAULT_LANGUAGE = "uk"
        const val GATEWAY = "liqpay"

        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILURE = "failure"
        const val STATUS_SUBSCRIBED = "subscribed"
        const val STATUS_UNSUBSCRIBED = "unsubscribed"
        const val STATUS_3DS_VERIFY = "3ds_verify"
        const val STATUS_HOLD_WAIT = "hold_wait"
        const val STATUS_WAIT_ACCEPT = "wait_accept"
        const val STATUS_REVERSED = "reversed"
        const val STATUS_ERROR = "error"

        private const val URL = "https://www.liqpay.ua/api/"

        /**
         * The relative paths "3/checkout" and "request" resolve against this base. The base ends
         * with a slash, so they are appended to it.
         */
        fun createApi(): ILiqPayApi = RetrofitUtil.getBaseJsonRetrofit(URL).create(ILiqPayApi::class.java)

        /**
         * The language code becomes the path segment before checkout, so each call builds a new
         * string.
         */
        fun createStartPayUrl(language: String = DEFAULT_LANGUAGE) = "https://www.liqpay.ua/$language/checkout"

        fun createCheckoutParams(publicKey: String, orderId: String, amount: String, description: String,
                                 action: String = ACTION_PAY, version: String = VERSION, language: String = DEFAULT_LANGUAGE,
                                 currency: String = DEFAULT_CURRENCY, payType: String? = null, payTypes: String? = null,
                                 customer: String? = null, gPayToken: String? = null, serverUrl: String? = null,
                                 phone: String? = null): Map<String, String> {
            // The eight required keys are always set. Each optional argument adds its key only
            // when it is non-null, so an absent value is left out rather than sent empty.
            val map = HashMap<String, String>()
            map["version"] = version
            map["public_key"] = publicKey
            map["action"] = action
            map["amount"] = amount
            map["order_id"] = orderId
            map["currency"] = currency
            map["description"] = description
            map["language"] = language
            if (serverUrl != null)
                map["server_url"] = serverUrl
            if (gPayToken != null)
                map["gpay_token"] = gPayToken
            if (payType != null)
                map["paytype"] = payType
            if (customer != null)
                map["customer"] = customer
            if (payTypes != null)
                map["paytypes"] = payTypes
            if (phone != null)
                map["phone"] = phone
            return map
        }

        /**
         * Builds the minimal map for a status query: the fixed version, the action "status", the
         * order id and the public key.
         */
        fun createCheckStatusParams(publicKey: String, id: String): Map<String, String> {
            val map = HashMap<String, String>()
            map["version"] = VERSION
            map["action"] = "status"
            map["order_id"] = id
            map["public_key"] = publicKey
            return map
        }

        fun createBase64Data(params: Map<String, String>): String {
            // JSONObject turns the map into a JSON object string, which is then Base64-encoded.
            // createSignature builds this string again from its map, so data and signature must
            // come from the same map.
            return base64(JSONObject(params).toString())
        }

        fun base64(data: String): String {
            // NO_WRAP keeps the output free of line breaks, so it fits a single form field.
            // toByteArray uses UTF-8 by default.
            return Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)
        }

        // Signature: base64(sha1(privateKey + data + privateKey))
        fun createSignature(params: Map<String, String>, privateKey: String): String {
            // The raw 20-byte SHA-1 digest is encoded rather than a hex string, which gives a
            // 28-character Base64 result.
            return Base64.encodeToString(sha1(privateKey + createBase64Data(params) + privateKey), Base64.NO_WRAP)
        }

        private fun sha1(data: String): ByteArray {
            // getInstance returns a new MessageDigest on each call, so no digest state is shared
            // between signatures.
            val digest = MessageDigest.getInstance("SHA-1")
            digest.reset()
            digest.update(data.toByteArray(Charset.forName("UTF-8")))
            return digest.digest()
        }

        const val START_3DS_URL = "https://3ds2-visasecure.acdcproc.com/"

        val ALLOWED_CARD_NETWORKS = listOf("MASTERCARD", "VISA")

    }

    /**
     * Sends data and signature as form fields and returns the raw Response, so the caller reads
     * the HTTP status and body itself.
     */
    @FormUrlEncoded
    @POST("3/checkout")
    fun checkout(@Field("data") data: String, @Field("signature") signature: String): Single<Response<ResponseBody>>

    /**
     * Uses the same form encoding as checkout, but Retrofit's converter parses the reply body into
     * StatusResponse.
     */
    @FormUrlEncoded
    @POST("request")
    fun request(@Field("data") data: String, @Field("signature") signature: String): Single<StatusResponse>

}
