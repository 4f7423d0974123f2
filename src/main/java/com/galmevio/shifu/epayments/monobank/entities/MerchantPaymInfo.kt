/*
 * Payment details where every field defaults to null, so callers may omit any.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class MerchantPaymInfo(
    val basketOrder: List<BasketOrder>? = null,
    val destination: String? = null,
    val reference: String? = null
)
