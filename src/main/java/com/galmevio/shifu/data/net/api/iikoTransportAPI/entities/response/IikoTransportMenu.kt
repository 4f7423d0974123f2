/*
 * Holds a menu of categories, products, sizes and a revision number; only groups may be null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportMenu(
    val correlationId: String,
    val groups: List<Group>?,
    val productCategories: List<ProductCategory>,
    val products: List<Product>,
    val revision: Int,
    val sizes: List<Size>
)
