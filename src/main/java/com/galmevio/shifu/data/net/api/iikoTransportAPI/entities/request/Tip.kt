/*
 * Mirrors Payment's fields, but all are required, sum is an Int rather than a Double, and
 * tipsTypeId is added.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class Tip(
    val isFiscalizedExternally: Boolean,
    val isProcessedExternally: Boolean,
    val paymentAdditionalData: PaymentAdditionalData,
    val paymentTypeId: String,
    val paymentTypeKind: String,
    val sum: Int,
    val tipsTypeId: String
)
