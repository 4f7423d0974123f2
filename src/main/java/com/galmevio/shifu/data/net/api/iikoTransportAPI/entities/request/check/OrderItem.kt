/*
 * One ordered line: amount, id, product and its list of modifiers.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

data class OrderItem(
    val amount: Int,
    val id: String,
    val modifiers: List<Modifier>,
    val product: String
)
