/*
 * Immutable record that pairs an organization, terminal group and zone with a delivery duration in
 * minutes.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check

data class AllowedItem(
        val deliveryDurationInMinutes: Int,
        val deliveryServiceProductId: String,
        val organizationId: String,
        val terminalGroupId: String,
        val zone: String
)
