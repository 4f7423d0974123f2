/*
 * Holds a courier's id, name and phone as three non-null strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Courier(
    val id: String,
    val name: String,
    val phone: String
)
