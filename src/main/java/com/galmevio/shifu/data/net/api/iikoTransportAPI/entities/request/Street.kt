/*
 * Street reference whose four fields are nullable but have no defaults, so each must be passed.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class Street(
    val city: String?,
    val classifierId: String?,
    val id: String?,
    val name: String?
)
