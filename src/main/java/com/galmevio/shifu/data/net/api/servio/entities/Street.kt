/*
 * Describes one street with its own id, name and classifierId, a cityId string, and an
 * externalRevision typed as Any.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class Street(
    val cityId: String,
    val classifierId: String,
    val externalRevision: Any,
    val id: String,
    val name: String
)
