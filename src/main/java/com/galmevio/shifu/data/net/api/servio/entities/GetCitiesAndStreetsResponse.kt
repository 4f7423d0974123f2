/*
 * Pairs one City with a list of Street records, next to the same Error and Success fields as the
 * other responses.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class GetCitiesAndStreetsResponse(
    val Error: String,
    val Success: Boolean,
    val city: City,
    val streets: List<Street>
)
