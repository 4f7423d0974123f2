/*
 * A required amount, id and product for one order item modifier.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

data class Modifier(
    val amount: Int,
    val id: String,
    val product: String
)
