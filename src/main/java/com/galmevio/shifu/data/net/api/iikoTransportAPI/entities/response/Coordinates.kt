package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * Latitude and longitude are Int, so any fractional part of a coordinate cannot be held.
 */
data class Coordinates(
    val latitude: Int,
    val longitude: Int
)
