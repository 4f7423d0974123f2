/*
 * Carries deliveryTerminals as a List of Any, so each element must be cast before its fields can
 * be read.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class GetDeliveryTerminalsResponse(
    val Error: String,
    val Success: Boolean,
    val deliveryTerminals: List<Any>
)
