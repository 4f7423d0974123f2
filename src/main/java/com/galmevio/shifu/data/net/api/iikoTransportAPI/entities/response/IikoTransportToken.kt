/*
 * Holds a token string with its correlation id; neither may be null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportToken(
        val correlationId: String,
        val token: String
)
