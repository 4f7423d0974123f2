/*
 * Gson fills these fields from dash.getTransactionProducts' snake_case keys. Every field except
 * modificatorName defaults to an empty string, so a key missing from the reply reads as "" rather
 * than null.
 */
package com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts

import com.google.gson.annotations.SerializedName

/**
 * One product of a closed transaction; sums in minor units.
 */
class Response {
    @SerializedName("product_id")
    var productId: String = ""
    @SerializedName("product_name")
    var productName: String = ""
    var num: String = ""
    @SerializedName("product_sum")
    var productSum: String = ""
    @SerializedName("payed_sum")
    var payedSum: String = ""
    @SerializedName("modification_id")
    var modificationId: String = ""
    @SerializedName("modificator_name")
    var modificatorName: String? = null
}
