/*
 * Immutable record of an id, a name and a responseType, compared by all three strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Organization(
    val id: String,
    val name: String,
    val responseType: String
)
