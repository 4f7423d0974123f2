/*
 * Immutable record of one cancellation entry, with amount, currency code, timestamps and
 * references.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class Cancel(
    val amount: Int,
    val approvalCode: String,
    val ccy: Int,
    val createdDate: String,
    val extRef: String,
    val modifiedDate: String,
    val rrn: String,
    val status: String
)
