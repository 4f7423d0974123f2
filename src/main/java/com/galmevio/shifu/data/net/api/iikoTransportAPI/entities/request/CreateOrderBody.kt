/*
 * Request body for creating an order.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

/**
 * Only order and organizationId lack defaults, so callers must supply them.
 */
data class CreateOrderBody(
    val createOrderSettings: CreateOrderSettings? = null,
    val order: Order,
    val organizationId: String,
    val terminalGroupId: String? = null
)
