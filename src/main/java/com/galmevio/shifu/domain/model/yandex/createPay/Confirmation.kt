package com.galmevio.shifu.domain.model.yandex.createPay

import com.google.gson.annotations.SerializedName

/**
 * The "confirmation" of a YooKassa (Yandex.Kassa) payment request: how the payer confirms it.
 */
class Confirmation(
    val type: String,
    @SerializedName("return_url")
    val returnUrl: String
)
