package com.galmevio.shifu.data.net.api.posterAPI.entities

import com.galmevio.shifu.data.net.api.posterAPI.responses.Product
import com.google.gson.annotations.SerializedName

/**
 * Reply of incomingOrders.getIncomingOrders. Poster sends client_id and status as numbers, read
 * here as Double.
 */
data class IncomingOrdersResponse(val response: List<IncomingOrder>?) {
    /**
     * clientId and status arrive as Doubles, so convert them to Long before comparing or printing:
     * 7.0 prints as "7.0", not "7".
     */
    data class IncomingOrder(
        @SerializedName("incoming_order_id") val incomingOrderId: String,
        @SerializedName("client_id") val clientId: Double,
        val status: Double,
        @SerializedName("created_at") val createdAt: String,
        val products: MutableList<Product>
    )
}
