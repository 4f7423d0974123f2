/*
 * Pairs a Courier with a flag telling whether it was chosen manually.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class CourierInfo(
    val courier: Courier,
    val isCourierSelectedManually: Boolean
)
