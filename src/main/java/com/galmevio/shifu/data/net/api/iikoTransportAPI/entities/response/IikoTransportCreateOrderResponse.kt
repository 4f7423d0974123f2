/*
 * Pairs a correlation id with the order info of a create-order response.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportCreateOrderResponse(
    val correlationId: String,
    val orderInfo: OrderInfo
)
