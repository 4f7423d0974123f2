package com.galmevio.shifu.domain.model.yandex.createPay

import com.google.gson.annotations.SerializedName

/**
 * The body of a YooKassa (Yandex.Kassa) "create payment" request.
 */
open class CreatePay(
    @SerializedName("payment_token")
    val paymentToken: String,
    val amount: Amount,
    val confirmation: Confirmation,
    val capture: Boolean,
    val description: String
)
