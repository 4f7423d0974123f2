/*
 * Declares the Retrofit interface to the MilliKart XML gateway, together with its constants and
 * helper functions. createApi builds a client on the gateway base URL. A caller signs the
 * registration fields with createSignature, sends the same fields plus that signature to
 * registerTransaction, and later polls checkStatus with the merchant id and reference. Replies are
 * parsed into RegisterTransactionResponse and StatusResponse.
 */
package com.galmevio.shifu.epayments.millikart.api

import com.galmevio.shifu.data.utils.Md5Util
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.millikart.exceptions.UnavailableCurrencyException
import com.galmevio.shifu.epayments.millikart.pojo.RegisterTransactionResponse
import com.galmevio.shifu.epayments.millikart.pojo.StatusResponse
import io.reactivex.Single
import java.util.Locale
import retrofit2.http.GET
import retrofit2.http.Query

interface IMilliKartApi {

    companion object {
        private const val URL = "https://pay.millikart.az/"
        const val START_URL = "https://pay.millikart.az/epayment/ClientHandler?trans_id"
        const val ITHINKERS_REDIRECT_URL = "https://redirect.example/pay_api/millikart.php"
        const val CLIENT_HANDLER_URL = "https://pay.millikart.az/epayment/ClientHandler"
        const val DEFAULT_LANGUAGE = "en"
        const val STATUS_SUCCESS = "000"
        const val STATUS_DECLINE1 = "101"
        const val STATUS_DECLINE2 = "119"
        const val STATUS_DECLINE3 = "100"
        val AVAILABLE_LANGUAGES = listOf("az", "en", "ru")
        val AVAILABLE_CURRENCIES = listOf("AZN")

        fun createApi(): IMilliKartApi {
            val retrofit = RetrofitUtil.getBaseXmlRetrofit(URL)
            return retrofit.create(IMilliKartApi::class.java)
        }

        /**
         * Each field except the secret key is prefixed with its character count, and the key is
         * appended bare. The string is then MD5-hashed and uppercased with Locale.ROOT, so the hex
         * letters do not depend on the device locale. For example, "abc", 150, "944", "x", "r1",
         * "en" and key K give "3abc315039441x2r12enK".
         */
        fun createSignature(
                merchantId: String,
                amount: Int,
                currency: String,
                description: String,
                reference: String,
                language: String,
                secretKey: String
        ): String {
            return Md5Util.md5("${merchantId.length}$merchantId" +
                    "${amount.toString().length}$amount" +
                    "${currency.length}$currency" +
                    "${description.length}$description" +
                    "${reference.length}$reference" +
                    "${language.length}$language" +
                    "${secretKey}").uppercase(Locale.ROOT)
        }

        /**
         * Only "AZN" is mapped, to the fixed string "944"; any other code, such as "USD", throws
         * UnavailableCurrencyException.
         */
        fun convertCurrency(currency: String): String {
            if (currency == "AZN")
                return "944"
            throw UnavailableCurrencyException()
        }
    }

    /**
     * Returns a Single that emits the parsed XML reply; amount is sent as an Int, the same value
     * whose digits are length-prefixed in the signature.
     */
    @GET("gateway/payment/register")
    fun registerTransaction(@Query("mid") merchantId: String,
                            @Query("amount") amount: Int,
                            @Query("currency") currency: String,
                            @Query("description") description: String,
                            @Query("reference") reference: String,
                            @Query("language") language: String,
                            @Query("signature") signature: String
    ): Single<RegisterTransactionResponse>

    @GET("gateway/payment/status")
    fun checkStatus(@Query("mid") merchantId: String,
                    @Query("reference") reference: String
    ): Single<StatusResponse>
}
