package com.galmevio.shifu.domain.model.panda.pojo

import com.google.gson.annotations.SerializedName

/** FrontPad's reply to new_order. */
data class ResponsePostOrderToPanda(
    val result: String?,
    @SerializedName("order_id") val orderId: String?
)
