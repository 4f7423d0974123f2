/*
 * Delivery restriction: minimum order sum, zone, priority and delivery duration, with weekMap,
 * from and to kept as sent.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Restriction(
    val minSum: Double,
    val terminalGroupId: String?,
    val organizationId: String?,
    val zone: String?,
    val weekMap: Int,
    val from: Int?,
    val to: Int?,
    val priority: Int,
    val deliveryDurationInMinutes: Int
)
