/*
 * Mutable order body, filled field by field before Gson serializes it; SerializedName gives
 * Poster's snake_case keys.
 */
package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName

/**
 * Body of incomingOrders.createIncomingOrder. Fields left null are not sent.
 */
class ResponsePostOrder {
    @SerializedName("spot_id")
    var spotId: String? = null
    @SerializedName("first_name")
    var firstName: String? = null
    @SerializedName("last_name")
    var lastName: String? = null
    var phone: String? = null
    var comment: String? = null
    @SerializedName("service_mode")
    var serviceMode: String? = null
    @SerializedName("delivery_time")
    var deliveryTime: String? = null
    @SerializedName("fiscal_method")
    var fiscalMethod: String? = null
    var address: String? = null
    /**
     * payment.sum follows Payment's minor-unit rule.
     */
    var payment: Payment? = null
    /**
     * Defaults to an empty list, so products is always sent, as [] when nothing was added.
     */
    var products: List<Product> = emptyList()
    var promotion: MutableList<Promotion>? = null
}
