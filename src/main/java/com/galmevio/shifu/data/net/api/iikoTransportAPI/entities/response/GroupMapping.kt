/*
 * Pairs a group id with an item id, both held as strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class GroupMapping(
    val groupId: String,
    val itemId: String
)
