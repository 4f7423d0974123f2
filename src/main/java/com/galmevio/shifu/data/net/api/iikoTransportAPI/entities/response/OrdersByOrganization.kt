/*
 * Pairs a list of Order values with a single organization id string.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class OrdersByOrganization(
    val orders: List<Order>,
    val organizationId: String
)
