/*
 * Holds a product's code and id plus a list of size strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class ProductX(
    val code: String,
    val id: String,
    val size: List<String>
)
