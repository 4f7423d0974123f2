/*
 * Immutable pair holding an invoice identifier and a page URL.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class CreateInvoiceResponse(
    val invoiceId: String,
    val pageUrl: String
)
