/*
 * Carries a city id and an organization id, both required non-null strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class GetStreetsByCityBody(
    val cityId: String,
    val organizationId: String
)
