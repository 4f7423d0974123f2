/*
 * Holds an operator's id, name and phone from an order-history response.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class Operator(
    val id: String,
    val name: String,
    val phone: String
)
