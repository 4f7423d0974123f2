/*
 * Per-award usage entry whose count and last-used order time start at zero and can change in
 * place.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities

data class UserAwardInfo(
    val id: String,
    val type: String,
    var count: Int = 0,
    var lastUsedOrderDate: Long = 0
)
