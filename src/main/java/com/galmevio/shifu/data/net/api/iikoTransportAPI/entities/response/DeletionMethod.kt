/*
 * Holds a deletion's id, comment and RemovalType, none of them nullable.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class DeletionMethod(
    val comment: String,
    val id: String,
    val removalType: RemovalType
)
