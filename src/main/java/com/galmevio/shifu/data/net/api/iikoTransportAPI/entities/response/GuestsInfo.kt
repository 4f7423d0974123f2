/*
 * Holds a guest count and a split-between-persons flag from a response.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class GuestsInfo(
    val count: Int,
    val splitBetweenPersons: Boolean
)
