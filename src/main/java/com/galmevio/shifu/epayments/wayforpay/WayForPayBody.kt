/*
 * Holds a WayForPay purchase request and turns it into two forms: a semicolon-joined string of
 * merchant, order and product fields for signing, and a multipart form body. The @Expose fields
 * also carry Gson names for JSON use, while the three product lists are not exposed.
 * merchantSignature must be assigned before a request body is built, because createRequestBody
 * dereferences it with !!.
 */
package com.galmevio.shifu.epayments.wayforpay

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.Locale

class WayForPayBody {
    @Expose
    @SerializedName("merchantAccount")
    var merchantAccount: String? = null
    @Expose
    @SerializedName("merchantDomainName")
    var merchantDomainName: String? = null
    @Expose
    @SerializedName("orderReference")
    var orderReference: String? = null
    @Expose
    @SerializedName("orderDate")
    var orderDate: Long? = null
    @Expose
    @SerializedName("amount")
    var amount: Double? = null
    @Expose
    @SerializedName("currency")
    var currency: String? = null
    @Expose
    @SerializedName("productName")
    var productName: String? = null
    @Expose
    @SerializedName("productCount")
    var productCount: Int? = null
    @Expose
    @SerializedName("productPrice")
    var productPrice: Double? = null
    /**
     * Parallel lists: index i of each describes the same product. Both the signature string and
     * the form write them list by list in that order.
     */
    val productNames: ArrayList<String> = ArrayList()
    val productCounts: ArrayList<Int> = ArrayList()
    val productPrices: ArrayList<Double> = ArrayList()
    @Expose
    @SerializedName("merchantSignature")
    var merchantSignature: String? = null

    /**
     * Output is six header fields, then all names, all counts, all prices; e.g. account a, domain
     * d, ref r, date 1, amount 2.5, UAH and one product "Tea" x2 at 2.5 give
     * "a;d;r;1;2.5;UAH;Tea;2;2.5". Null fields appear as "null", and whole doubles print with
     * ".0", as in 10.0.
     */
    fun toMerchantSignatureString(): String {

        var merchantSignature = "$merchantAccount;$merchantDomainName;$orderReference;" +
                "$orderDate;$amount;$currency"
        // Counts and prices are appended only when at least one name exists.
        if (productNames.isNotEmpty()) {
            for (name in productNames) {
                merchantSignature += ";$name"
            }
            for (count in productCounts) {
                merchantSignature += ";$count"
            }
            for (price in productPrices) {
                merchantSignature += ";$price"
            }
        }
        return merchantSignature
    }

    fun toRequestBody(): RequestBody {
        return createRequestBody(false)
    }

    fun toRequestBodyWithGp():RequestBody{
        return createRequestBody(true)
    }

    private fun createRequestBody(isGP: Boolean): RequestBody {
        val lang = Locale.getDefault().language
        // Maps the device language to the form's language code: uk to UA, ru to RU, anything else
        // to EN.
        val wfLang = if (lang == "uk") "UA" else if (lang == "ru") "RU" else "EN"
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        // A null account, domain, reference, currency or signature throws here. A null date or
        // amount does not throw, because toString sends the text "null".
        requestBodyBuilder.addFormDataPart("merchantAccount", merchantAccount!!)
        requestBodyBuilder.addFormDataPart("merchantDomainName", merchantDomainName!!)
        requestBodyBuilder.addFormDataPart("orderReference", orderReference!!)
            .addFormDataPart("orderDate", orderDate.toString())
            .addFormDataPart("amount", amount.toString())
        requestBodyBuilder.addFormDataPart("currency", currency!!)
        // paymentSystems is "card" or "card;googlePay", depending on which public builder was
        // called.
        requestBodyBuilder.addFormDataPart("merchantSignature", merchantSignature!!)
            .addFormDataPart("paymentSystems", "card" + if(isGP)";googlePay" else "")
            .addFormDataPart("language", wfLang)
            .addFormDataPart("serviceUrl", "https://payments-backend.example/pay-api/wayforpay.php")

        // Each array field repeats the same [] part name once per element, in list order.
        for (productName in productNames) {
            requestBodyBuilder.addFormDataPart("productName[]", productName)
        }
        for (productCount in productCounts) {
            requestBodyBuilder.addFormDataPart("productCount[]", productCount.toString())
        }
        for (price in productPrices) {
            requestBodyBuilder.addFormDataPart("productPrice[]", price.toString())
        }

        return requestBodyBuilder.build()
    }
}
