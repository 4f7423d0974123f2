/*
 * Identifies a category by id and name, with an isDeleted flag.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class ProductCategory(
    val id: String,
    val isDeleted: Boolean,
    val name: String
)
