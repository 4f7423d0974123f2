/*
 * Holds one order response: creation status, error info, external number, ids, nested OrderX
 * details and timestamp.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * creationStatus is typed Any, so callers must check its runtime type before using it.
 */
data class Order(
    val creationStatus: Any,
    val errorInfo: ErrorInfo,
    val externalNumber: String,
    val id: String,
    val order: OrderX,
    val organizationId: String,
    val timestamp: Int
)
