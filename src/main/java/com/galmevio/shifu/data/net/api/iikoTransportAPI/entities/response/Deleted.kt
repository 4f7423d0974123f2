/*
 * Wraps one non-null DeletionMethod as its only field.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Deleted(
    val deletionMethod: DeletionMethod
)
