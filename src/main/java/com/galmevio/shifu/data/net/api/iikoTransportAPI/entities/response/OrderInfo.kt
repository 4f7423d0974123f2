/*
 * Holds an order response like Order, but errorInfo may be null, creationStatus is a String and
 * timestamp is a Long.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class OrderInfo(
    val creationStatus: String,
    val errorInfo: ErrorInfo?,
    val externalNumber: String,
    val id: String,
    val order: OrderXX,
    val organizationId: String,
    val timestamp: Long
)
