/*
 * Wraps one nullable type string, which callers must still pass explicitly.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class Discount(
    val type: String?
)
