/*
 * Wraps one order-history entry: its creation status, error info, external number, organization
 * and timestamp, plus the order body.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.ErrorInfo

/**
 * The order field is nullable, so callers must handle entries that have no order details.
 */
data class Order(
    val creationStatus: String,
    val errorInfo: ErrorInfo,
    val externalNumber: Any,
    val id: String,
    val order: OrderX?,
    val organizationId: String,
    val timestamp: Long
)
