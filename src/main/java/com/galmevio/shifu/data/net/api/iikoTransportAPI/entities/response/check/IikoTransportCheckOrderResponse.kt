/*
 * Immutable result of an order check, holding the isAllowed flag and reject cause, together with
 * separate lists of allowed and rejected items.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check

data class IikoTransportCheckOrderResponse(
    val addressExternalId: String,
    val allowedItems: List<AllowedItem>,
    val correlationId: String,
    val isAllowed: Boolean,
    val location: Location,
    val rejectCause: String,
    val rejectedItems: List<RejectedItem>
)
