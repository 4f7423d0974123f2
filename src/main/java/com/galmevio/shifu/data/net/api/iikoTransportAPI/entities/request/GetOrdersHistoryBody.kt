/*
 * Only organizationIds and phone are required; the date range, source keys and start revision
 * default to null when omitted.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class GetOrdersHistoryBody(
    val deliveryDateFrom: String? = null,
    val deliveryDateTo: String? = null,
    val organizationIds: List<String>,
    val phone: String,
    val sourceKeys: List<String>? = null,
    val startRevision: Int? = null
)
