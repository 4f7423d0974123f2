/*
 * Immutable award record holding an id, a type and descriptive info text.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities

data class AwardInfo(
    val id: String,
    val info: String,
    val type: String
)
