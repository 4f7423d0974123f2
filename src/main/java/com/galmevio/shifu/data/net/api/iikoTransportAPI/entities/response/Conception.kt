/*
 * Holds a code, id and name as read-only strings with value-based equality.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Conception(
    val code: String,
    val id: String,
    val name: String
)
