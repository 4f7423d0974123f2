package com.galmevio.shifu.domain.model.yandex.createPay

/**
 * The "amount" of a YooKassa (Yandex.Kassa) payment request.
 */
class Amount(
    val value: String,
    val currency: String
)
