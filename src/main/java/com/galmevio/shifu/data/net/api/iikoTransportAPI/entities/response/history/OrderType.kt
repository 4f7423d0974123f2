/*
 * Holds an order type's id, name and service type, all as plain strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class OrderType(
    val id: String,
    val name: String,
    val orderServiceType: String
)
