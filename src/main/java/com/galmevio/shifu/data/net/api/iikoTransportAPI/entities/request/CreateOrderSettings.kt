/*
 * Optional settings attached to a CreateOrderBody, holding one required timeout value.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class CreateOrderSettings(
    val transportToFrontTimeout: Int
)
