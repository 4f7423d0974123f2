/*
 * Holds a status-check request whose Gson names match its property names, and builds a string from
 * two of those fields.
 */
package com.galmevio.shifu.epayments.wayforpay.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckStatusRequest {
    @SerializedName("transactionType")
    @Expose
    var transactionType: String = "CHECK_STATUS"

    @SerializedName("merchantAccount")
    @Expose
    var merchantAccount: String = ""

    @SerializedName("orderReference")
    @Expose
    var orderReference: String = ""

    @SerializedName("merchantSignature")
    @Expose
    var merchantSignature: String = ""

    @SerializedName("apiVersion")
    @Expose
    var apiVersion: Int = 1

    /**
     * Account "A" with reference "R" yields "A;R"; transactionType, apiVersion and
     * merchantSignature are left out.
     */
    fun toMerchantSignatureString(): String = merchantAccount +
            ";" +
            orderReference
}
