/*
 * Named delivery zone with coordinates, an optional priority and an active flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class DeliveryZone(val name: String, val coordinates: List<Coordinates>?, val priority: Int?, val isActive: Boolean?)
