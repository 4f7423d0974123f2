/*
 * Optional delivery address parts for a check request, each a nullable string defaulting to null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

data class DeliveryAddress(
    val building: String? = null,
    val city: String? = null,
    val house: String? = null,
    val index: String? = null,
    val streetId: String? = null,
    val streetName: String? = null
)
