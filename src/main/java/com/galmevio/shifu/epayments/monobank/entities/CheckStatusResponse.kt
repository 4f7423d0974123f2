/*
 * Immutable status snapshot of an invoice, with its amounts, status, failure reason and list of
 * cancellation entries.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class CheckStatusResponse(
    val amount: Int,
    val cancelList: List<Cancel>,
    val ccy: Int,
    val createdDate: String,
    val failureReason: String,
    val finalAmount: Int,
    val invoiceId: String,
    val modifiedDate: String,
    val reference: String,
    val status: String
)
