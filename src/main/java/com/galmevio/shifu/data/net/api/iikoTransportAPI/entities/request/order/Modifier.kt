package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.order

/** Modifier of an order item; productGroupId is the group of a group modifier. */
data class Modifier(
    val productId: String,
    val amount: Int,
    val price: Double,
    val productGroupId: String? = null
)
