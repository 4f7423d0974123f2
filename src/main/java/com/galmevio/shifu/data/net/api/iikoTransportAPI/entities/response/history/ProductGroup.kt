/*
 * Id and name of a product group in the order history.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class ProductGroup(val id: String, val name: String)
