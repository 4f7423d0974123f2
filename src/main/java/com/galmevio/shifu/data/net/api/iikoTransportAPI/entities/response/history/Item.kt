package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

/** Line of an order in the history. */
data class Item(
    val type: String?,
    val status: String?,
    val product: ProductX,
    val amount: Double,
    val price: Double,
    val resultSum: Double,
    val modifiers: List<Modifier>?
)
