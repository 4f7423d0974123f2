/*
 * Holds an optional address, comment, coordinates and cartography id for a delivery point; every
 * field defaults to null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Coordinates

data class DeliveryPoint(
    val address: Address? = null,
    val comment: String? = null,
    val coordinates: Coordinates? = null,
    val externalCartographyId: String? = null
)
