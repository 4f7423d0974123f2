/*
 * Holds a required guest count; splitBetweenPersons defaults to null when omitted.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class Guests(
    val count: Int,
    val splitBetweenPersons: Boolean? = null
)
