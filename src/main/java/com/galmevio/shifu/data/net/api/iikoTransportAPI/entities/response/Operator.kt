package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * All three fields are non-null Strings, so a response must supply every one.
 */
data class Operator(
    val id: String,
    val name: String,
    val phone: String
)
