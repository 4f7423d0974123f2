/*
 * Wraps a list of Street records with the Error and Success fields shared by these responses.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class GetStreetsResponse(
    val Error: String,
    val Success: Boolean,
    val streets: List<Street>
)
