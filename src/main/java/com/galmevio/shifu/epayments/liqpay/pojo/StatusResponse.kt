package com.galmevio.shifu.epayments.liqpay.pojo

import com.google.gson.annotations.SerializedName

/** LiqPay's reply to an API request (status, and the 3-D Secure page for "3ds_verify"). */
data class StatusResponse(
    val status: String,
    @SerializedName("redirect_to") val redirectTo: String?
)
