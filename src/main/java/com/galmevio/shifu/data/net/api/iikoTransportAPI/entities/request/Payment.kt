/*
 * Holds one payment in a request body; every field defaults to null, so callers set only those
 * they need.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class Payment(
    val isFiscalizedExternally: Boolean? = null,
    val isProcessedExternally: Boolean? = null,
    val paymentAdditionalData: PaymentAdditionalData? = null,
    val paymentTypeId: String? = null,
    val paymentTypeKind: String? = null,
    val sum: Double? = null
)
