package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

/**
 * Coordinates are typed as Int, so any fractional part cannot be carried.
 */
data class OrderLocation(
    val latitude: Int,
    val longitude: Int
)
