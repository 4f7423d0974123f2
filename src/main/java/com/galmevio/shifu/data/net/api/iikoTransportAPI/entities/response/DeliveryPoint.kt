/*
 * Groups a delivery point's Address, Coordinates, comment and external cartography id, all
 * required.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class DeliveryPoint(
    val address: Address,
    val comment: String,
    val coordinates: Coordinates,
    val externalCartographyId: String
)
