/*
 * Wraps a list of City records with the Error and Success fields shared by these responses.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class GetCitiesResponse(
    val Error: String,
    val Success: Boolean,
    val cities: List<City>
)
