/*
 * Immutable tip record holding four boolean processing flags, an integer sum, and its PaymentType
 * and TipsType.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Tip(
    val isExternal: Boolean,
    val isFiscalizedExternally: Boolean,
    val isPreliminary: Boolean,
    val isProcessedExternally: Boolean,
    val paymentType: PaymentType,
    val sum: Int,
    val tipsType: TipsType
)
