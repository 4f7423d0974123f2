/*
 * Carries one required apiLogin string and nothing else.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class GetTokenBody(
    val apiLogin: String
)
