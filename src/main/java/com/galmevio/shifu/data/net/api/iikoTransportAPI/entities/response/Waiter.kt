/*
 * Immutable waiter record of id, name and phone, all of them non-null strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Waiter(
    val id: String,
    val name: String,
    val phone: String
)
