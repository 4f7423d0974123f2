/*
 * Immutable street record with ids, an integer revision, a deletion flag and a name, compared by
 * value.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class StreetX(
    val classifierId: String,
    val externalRevision: Int,
    val id: String,
    val isDeleted: Boolean,
    val name: String
)
