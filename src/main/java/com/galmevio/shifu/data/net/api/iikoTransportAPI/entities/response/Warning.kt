/*
 * Warning holding capitalized Code and Message string properties, compared by value.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Warning(
    val Code: String,
    val Message: String
)
