/*
 * Order location as required latitude and longitude doubles, used by CheckOrderBody.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

data class OrderLocation(
    val latitude: Double,
    val longitude: Double
)
