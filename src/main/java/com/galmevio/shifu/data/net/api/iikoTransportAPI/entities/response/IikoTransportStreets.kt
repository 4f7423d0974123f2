/*
 * Holds a list of streets together with a correlation id.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportStreets(
    val correlationId: String,
    val streets: List<StreetX>
)
