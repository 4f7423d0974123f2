package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

/** Reply of deliveries/by_delivery_date_and_phone. */
data class IikoTransportHistory(
    val correlationId: String?,
    val maxRevision: Long?,
    val ordersByOrganizations: List<OrdersByOrganization>
)
