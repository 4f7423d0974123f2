package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

/** Body of loyalty/iiko/calculate: the order to price and the organization. */
data class CalculateCheckinBody(
    val order: Order,
    val organizationId: String,
    val coupon: String? = null,
    val terminalGroupId: String? = null
)
