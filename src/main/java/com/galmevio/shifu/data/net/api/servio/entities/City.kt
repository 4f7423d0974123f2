/*
 * Describes one city record: string ids, a name and additional info, plus an externalRevision
 * typed as non-null Any.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class City(
    val additionalInfo: String,
    val classifierId: String,
    val externalRevision: Any,
    val id: String,
    val name: String
)
