package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Body of POST webapi/object/orders (the order header); the keys are those of an Order.
 */
data class CreateOrderRequest(
    @SerializedName("ord_create") val dateCreate: String,
    @SerializedName("ord_comment") val comment: String?,
    @SerializedName("ord_sum") val orderSum: Double,
    @SerializedName("pos_id") val terminalId: Long?,
    @SerializedName("guest_id") val guestId: Long
)
