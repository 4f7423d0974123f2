/*
 * Holds a latitude and longitude pair as doubles, and no range check is applied.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
