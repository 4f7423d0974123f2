/*
 * Holds a customer's id, names, birthdate, comment and blacklist state.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Customer(
    val birthdate: String,
    val blacklistReason: String,
    val comment: String,
    val gender: Any,
    val id: String,
    val inBlacklist: Boolean,
    val name: String,
    val surname: String
)
