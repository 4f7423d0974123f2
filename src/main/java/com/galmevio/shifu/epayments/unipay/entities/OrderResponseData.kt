/*
 * Gson fills checkout and unipayOrderHashId from the Checkout and UnipayOrderHashID JSON keys.
 */
package com.galmevio.shifu.epayments.unipay.entities

import com.google.gson.annotations.SerializedName

data class OrderResponseData(
    @SerializedName("Checkout")
    var checkout: String,
    @SerializedName("UnipayOrderHashID")
    var unipayOrderHashId: String
)
