package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Single modifier of a menu product. */
data class Modifier(
    val id: String,
    val defaultAmount: Int,
    val minAmount: Int,
    val maxAmount: Int,
    val required: Boolean
)
