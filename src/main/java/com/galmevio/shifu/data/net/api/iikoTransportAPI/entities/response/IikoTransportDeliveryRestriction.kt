/*
 * Pairs a correlation id with a mutable list of delivery restrictions.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportDeliveryRestriction(
    val correlationId: String,
    val deliveryRestrictions: MutableList<DeliveryRestriction>
)
