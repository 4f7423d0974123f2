/*
 * Builds Google Pay API requests as JSON and reads the payment result back. The public methods fit
 * a flow: check with isAppInstalled, create a production client with createPaymentsClient, ask
 * getIsReadyToPayRequest whether card payment is possible, then request payment with
 * getPaymentDataRequest. After that, convertFromIntent turns the returned Intent into JSON and
 * getTokenFromJSON pulls out the gateway token. Both request builders share getBaseRequest and
 * getBaseCardPaymentMethod, so the API version, card networks, auth methods and billing rules
 * match between them. The defaults come from the private constants, such as UAH, UA and the
 * wayforpay gateway.
 */
package com.galmevio.shifu.epayments

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

import io.reactivex.Single

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONObject

object GooglePayUtil {

    /**
     * ENVIRONMENT_PRODUCTION makes the client run real payments; WalletConstants.ENVIRONMENT_TEST
     * would select the test environment.
     */
    private val PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION
    private val CURRENCY_CODE = "UAH"
    private val COUNTRY_CODE = "UA"
    private val API_VERSION = 2
    private val API_VERSION_MINOR = 0
    private val PAYMENT_GATEWAY_TOKENIZATION_NAME = "wayforpay"
    private val SUPPORTED_NETWORKS = listOf("AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA")
    private val SUPPORTED_METHODS = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")
    /**
     * Divisor that turns micros (millionths of a currency unit) into whole units in
     * microsToString.
     */
    private val MICROS = BigDecimal("1000000")

     /**
      * Emits true when at least one activity answers ACTION_VIEW for that package. The package
      * manager query runs on whatever thread subscribes, and the Single never emits an error.
      */
     fun isAppInstalled(context: Context): Single<Boolean> = Single.create<Boolean> {
        val uri = "com.google.android.apps.walletnfcrel"
        val intent = Intent(Intent.ACTION_VIEW).setPackage(uri)
        val activities = context.packageManager.queryIntentActivities(intent, 0)
        it.onSuccess(activities.size > 0)
    }

    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(PAYMENTS_ENVIRONMENT).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * Holds only the card method, with no tokenization or transaction data, because it only asks
     * whether payment is possible.
     */
    fun getIsReadyToPayRequest(
            apiVersion: Int = API_VERSION,
            apiVersionMinor: Int = API_VERSION_MINOR,
            allowedAuthMethods: List<String> = SUPPORTED_METHODS,
            allowedCardNetworks: List<String> = SUPPORTED_NETWORKS
    ): JSONObject {
        val baseRequest = getBaseRequest(apiVersion, apiVersionMinor)
        val baseCardPaymentMethod = getBaseCardPaymentMethod(
                getAllowedCardAuthMethods(allowedAuthMethods),
                getAllowedCardNetworks(allowedCardNetworks)
        )
        return baseRequest.put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod))
    }

    /**
     * sum is in whole currency units. countryCodes limits shipping addresses, while countryCode
     * goes into transactionInfo.
     */
    fun getPaymentDataRequest(
            sum: Double,
            countryCodes: List<String> = listOf(COUNTRY_CODE),
            merchantId: String,
            merchantName: String,
            allowedAuthMethods: List<String> = SUPPORTED_METHODS,
            allowedCardNetworks: List<String> = SUPPORTED_NETWORKS,
            gateway: String = PAYMENT_GATEWAY_TOKENIZATION_NAME,
            countryCode: String = COUNTRY_CODE,
            currencyCode: String = CURRENCY_CODE,
            apiVersion: Int = API_VERSION,
            apiVersionMinor: Int = API_VERSION_MINOR
    ): JSONObject {
        // The multiply and toLong truncate toward zero. For example, 125.5 gives 125500000 micros,
        // which becomes "125.50".
        val price = microsToString((sum * 1000000).toLong())

        val cardPaymentMethod = getCardPaymentMethod(
                merchantId,
                gateway,
                getAllowedCardAuthMethods(allowedAuthMethods),
                getAllowedCardNetworks(allowedCardNetworks)
        )

        // On top of the base request, this asks Google Pay to return the email, a shipping address
        // with phone number, and a final total price.
        return getBaseRequest(apiVersion, apiVersionMinor)
                .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
                .put("transactionInfo", getTransactionInfo(price, countryCode, currencyCode))
                .put("merchantInfo", getMerchantInfo(merchantName))
                .put("emailRequired", true)
                .put("shippingAddressRequired", true)
                .put("shippingAddressParameters", JSONObject()
                        .put("phoneNumberRequired", true)
                        .put("allowedCountryCodes", JSONArray(countryCodes))
                )
    }

    private fun getBaseRequest(apiVersion: Int, apiVersionMinor: Int): JSONObject {
        return JSONObject().put("apiVersion", apiVersion).put("apiVersionMinor", apiVersionMinor)
    }

    /**
     * Tells Google Pay to hand back a token made for the named gateway and merchant ID, instead of
     * raw card data.
     */
    private fun getTokenizationSpecification(merchantId: String, gateway: String): JSONObject {
        return JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put(
                        "parameters",
                        JSONObject()
                                .put("gateway", gateway)
                                .put("gatewayMerchantId", merchantId)
                )
    }

    private fun getAllowedCardNetworks(supportedNetworks: List<String>): JSONArray {
        return JSONArray(supportedNetworks)
    }

    private fun getAllowedCardAuthMethods(supportedMethods: List<String>): JSONArray {
        return JSONArray(supportedMethods)
    }

    /**
     * The same billing block is used by both requests, so a FULL billing address is always
     * required.
     */
    private fun getBaseCardPaymentMethod(allowedAuthMethods: JSONArray, allowedCardNetworks: JSONArray): JSONObject {
        return JSONObject()
                .put("type", "CARD")
                .put("parameters", JSONObject()
                        .put("allowedAuthMethods", allowedAuthMethods)
                        .put("allowedCardNetworks", allowedCardNetworks)
                        .put("billingAddressRequired", true)
                        .put("billingAddressParameters", JSONObject()
                                .put("format", "FULL")
                        )
                )
    }

    /**
     * Adds tokenizationSpecification to a copy of the base card method; only the payment data
     * request needs it.
     */
    private fun getCardPaymentMethod(
            merchantId: String,
            gateway: String,
            allowedAuthMethods: JSONArray,
            allowedCardNetworks: JSONArray
    ): JSONObject {
        val tokenizationSpecification = getTokenizationSpecification(merchantId, gateway)
        val cardPaymentMethod = getBaseCardPaymentMethod(allowedAuthMethods, allowedCardNetworks)
        cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification)
        return cardPaymentMethod
    }

    private fun getTransactionInfo(price: String, countryCode: String, currencyCode: String): JSONObject {
        return JSONObject()
                .put("totalPrice", price)
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", countryCode)
                .put("currencyCode", currencyCode)
    }

    private fun getMerchantInfo(merchantName: String): JSONObject {
        return JSONObject()
                .put("merchantName", merchantName)
    }

    /**
     * Division by 10^6 is always exact, and setScale(2, HALF_EVEN) rounds to cents. For example,
     * 125000 micros gives 0.125, which rounds to "0.12".
     */
    private fun microsToString(micros: Long): String {
        return (BigDecimal(micros).divide(MICROS).setScale(2, RoundingMode.HALF_EVEN)).toString()
    }

    /**
     * Returns null when the Intent carries no PaymentData, such as when the user cancels or an
     * error occurs.
     */
    fun convertFromIntent(intent: Intent): JSONObject? {
        val paymentData = PaymentData.getFromIntent(intent) ?: return null
        return JSONObject(paymentData.toJson())
    }

    /**
     * Reads paymentMethodData.tokenizationData.token. getJSONObject and getString throw a
     * JSONException if any key on that path is missing.
     */
    fun getTokenFromJSON(json: JSONObject): String =
            json.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")

}
