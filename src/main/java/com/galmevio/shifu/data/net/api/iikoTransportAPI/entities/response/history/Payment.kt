/*
 * Holds one payment record: its sum, its payment type and four boolean flags for external,
 * preliminary and externally fiscalized or processed handling.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class Payment(
    val isExternal: Boolean,
    val isFiscalizedExternally: Boolean,
    val isPreliminary: Boolean,
    val isProcessedExternally: Boolean,
    val paymentType: PaymentType,
    val sum: Double
)
