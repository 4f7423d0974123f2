/*
 * Describes a delivery order with contact details, product list, sum, location and date.
 */
package com.galmevio.shifu.data.net.api.apiIThinkers.pojo

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.shifu.Product

data class OrderForDriverServer(
    val id: String,
    val name: String,
    val phone: String,
    val address: String,
    val products: List<Product>,
    val sum: Double,
    val comment: String?,
    val location: String,
    val app: String,
    @SerializedName("number_order") val numberOrder: String?,
    val date: String
)
