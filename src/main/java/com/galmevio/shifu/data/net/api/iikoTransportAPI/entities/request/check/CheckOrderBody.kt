/*
 * Holds an order-check request: required items and organization ids, plus optional delivery
 * details that default to null when omitted.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check

data class CheckOrderBody(
    val deliveryAddress: DeliveryAddress? = null,
    val deliveryDate: String? = null,
    val deliverySum: Int? = null,
    val discountSum: Int? = null,
    val isCourierDelivery: Boolean? = null,
    val orderItems: List<OrderItem>,
    val orderLocation: OrderLocation? = null,
    val organizationIds: List<String>
)
