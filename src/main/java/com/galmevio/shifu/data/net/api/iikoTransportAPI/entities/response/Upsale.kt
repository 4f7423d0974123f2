/*
 * Holds an upsale suggestion text, the source action id, and the product codes it applies to.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Upsale(
    val productCodes: List<String>,
    val sourceActionId: String,
    val suggestionText: String
)
