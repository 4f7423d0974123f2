/*
 * Names an order type by id and name; orderServiceType is untyped Any.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class OrderType(
    val id: String,
    val name: String,
    val orderServiceType: Any
)
