/*
 * Holds an integer Sum and a manual condition id, both required.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class DynamicDiscount(
    val Sum: Int,
    val manualConditionId: String
)
