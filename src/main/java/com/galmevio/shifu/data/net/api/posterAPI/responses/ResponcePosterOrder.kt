/*
 * Poster's reply to a create call. The new incoming order id is read through
 * response?.incomingOrderId, since response is nullable.
 */
package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName

/**
 * Reply of incomingOrders.createIncomingOrder and createReservation.
 */
data class ResponcePosterOrder(val response: Response?) {
    data class Response(@SerializedName("incoming_order_id") val incomingOrderId: String)
}
