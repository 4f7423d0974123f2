package com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions

import com.google.gson.annotations.SerializedName

/**
 * A promotion: productId is a comma-separated id list; weekDays holds "1" for each active day,
 * Monday first; the conditions name the products it applies to.
 */
data class Response(
    @SerializedName("promotion_id") val promotionId: String,
    @SerializedName("product_id") val productId: String,
    val name: String,
    @SerializedName("date_start") val dateStart: String,
    @SerializedName("date_end") val dateEnd: String,
    val params: Params
) {
    /**
     * week_days index 0 is Monday, and discountValue arrives as a string that must be parsed
     * before use.
     */
    data class Params(
        @SerializedName("week_days") val weekDays: List<String>,
        val periods: List<Period>,
        val conditions: List<Condition>,
        @SerializedName("discount_value") val discountValue: String
    )

    data class Period(val start: String, val end: String)

    data class Condition(val id: String)
}
