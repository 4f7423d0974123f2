/*
 * Describes an order-creation body that Gson writes with snake_case keys such as objectid and
 * delivery_time, while comment, client, address and order keep their field names; the text written
 * for deliveryTime follows that Gson instance's date settings.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreateOrderRequest(@SerializedName("objectid") val objectId: Long,
                              @SerializedName("delivery_time") val deliveryTime: Date,
                              val comment: String? = null,
                              @SerializedName("order_type") val orderType: OrderType,
                              @SerializedName("pay_type") val payType: PayType,
                              val client: Client,
                              val address: Address? = null,
                              val order: List<Order>)
