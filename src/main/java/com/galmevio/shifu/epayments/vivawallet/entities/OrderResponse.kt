/*
 * Gson-mapped reply to the order-creation call; orderCode is the value the API helpers take for
 * checkout URLs and status checks, while ErrorCode, ErrorText and Success report the outcome.
 */
package com.galmevio.shifu.epayments.vivawallet.entities

import com.google.gson.annotations.SerializedName

data class OrderResponse(
    @SerializedName("OrderCode")
    val orderCode: Long,
    @SerializedName("ErrorCode")
    val errorCode: Long,
    @SerializedName("ErrorText")
    val errorText: String? = null,
    @SerializedName("TimeStamp")
    val timeStamp: String,
    @SerializedName("CorrelationId")
    val correlationId: Any? = null,
    @SerializedName("EventId")
    val eventId: Long,
    @SerializedName("Success")
    val success: Boolean
)
