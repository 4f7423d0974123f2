/*
 * Holds one payment's four flags, its PaymentType and a whole-number sum, compared by value.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Payment(
    val isExternal: Boolean,
    val isFiscalizedExternally: Boolean,
    val isPreliminary: Boolean,
    val isProcessedExternally: Boolean,
    val paymentType: PaymentType,
    val sum: Int
)
