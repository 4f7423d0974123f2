package com.galmevio.shifu.domain.model.poster.pojo.myOrders

import com.google.gson.annotations.SerializedName

/**
 * A transaction (order) of the client; sum in minor units.
 */
data class Response(
    @SerializedName("spot_id") val spotId: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("date_close_date") val dateCloseDate: String,
    val sum: String,
    val status: String
)
