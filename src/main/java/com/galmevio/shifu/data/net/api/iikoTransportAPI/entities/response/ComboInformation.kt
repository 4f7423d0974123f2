/*
 * Holds three string ids, comboId, comboSourceId and groupId, and equality compares all of them.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class ComboInformation(
    val comboId: String,
    val comboSourceId: String,
    val groupId: String
)
