/*
 * Holds the reply to an order-creation request as Gson maps it from JSON, with nested types for
 * the dish lines, discounts, delivery timing and payments.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.annotations.SerializedName

/**
 * Annotated fields read the JSON keys named in their annotations, including capitalized ones such
 * as DeliveryBlock and Payments, and the others match by property name. Gson skips Kotlin null
 * checks, so a missing key leaves a non-null field null.
 */
data class CreateOrderResponse(
    @SerializedName("visit_id")
    val visitID: Long,
    @SerializedName("visit_guid")
    val visitGUID: String,
    @SerializedName("table_name")
    val tableName: String,
    @SerializedName("order_sum")
    val orderSum: Int,
    @SerializedName("unpaid_sum")
    val unpaidSum: Int,
    @SerializedName("prepay_sum")
    val prepaySum: Int,
    @SerializedName("promised_sum")
    val promisedSum: Int,
    @SerializedName("discount_sum")
    val discountSum: Int,
    @SerializedName("seq_number")
    val seqNumber: String,
    val dishes: List<Dish>,
    val discounts: List<Discount>,
    @SerializedName("travel_time")
    val travelTime: Int,
    @SerializedName("DeliveryBlock")
    val deliveryBlock: DeliveryBlock,
    @SerializedName("rest_phone")
    val restPhone: String,
    @SerializedName("Payments")
    val payments: List<Payment>

) {
    /**
     * Price, amount and quantity arrive as strings, unlike the parent's integer sums. Modi and
     * discounts are untyped, so Gson fills them with generic maps, lists, strings or numbers.
     */
    data class Dish(
        val modi: List<Any>,
        val id: String,
        val guid: String,
        val code: String,
        val name: String,
        val price: String,
        val amount: String,
        val quantity: String,
        val discounts: List<Any>
    )

    data class Discount(
        val id: String,
        val name: String
    )

    data class DeliveryBlock(
        val deliveryState: String,
        val startTime: String,
        val minCookTime: String
    )

    data class Payment(
        val id: Int,
        val code: Int,
        val name: String,
        val guid: String,
        val amount: Int
    )
}
