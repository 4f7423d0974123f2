/*
 * Holds orders grouped by organization, plus a maximum revision number.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportOrdersHistory(
    val correlationId: String,
    val maxRevision: Int,
    val ordersByOrganizations: List<OrdersByOrganization>
)
