/*
 * Pairs an organization id with the list of history orders returned for it.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class OrdersByOrganization(
    val orders: List<Order>,
    val organizationId: String
)
