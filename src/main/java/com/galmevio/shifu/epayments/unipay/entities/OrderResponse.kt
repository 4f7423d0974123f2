/*
 * Gson fills these fields from the JSON keys Errorcode, Message and Data; data is nullable, so a
 * response without Data must be handled.
 */
package com.galmevio.shifu.epayments.unipay.entities

import com.google.gson.annotations.SerializedName

data class OrderResponse (
    @SerializedName("Errorcode")
    var errorCode: Int,
    @SerializedName("Message")
    var message: String,
    @SerializedName("Data")
    var data: OrderResponseData?
)
