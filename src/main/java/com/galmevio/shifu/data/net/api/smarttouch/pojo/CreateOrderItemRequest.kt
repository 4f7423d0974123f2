/*
 * Request body for adding one item to an order; Gson writes each property under the JSON key named
 * in its SerializedName annotation.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Order id, creation string, item id, count and sum have no default and must be passed; every
 * other field defaults to null, which Gson leaves out of the JSON unless configured to serialize
 * nulls.
 */
data class CreateOrderItemRequest(
    @SerializedName("ord_id") val orderId: Long,
    @SerializedName("ordi_create") val orderCreate: String,
    @SerializedName("ordi_discount_sum") val itemDiscountSum: Long? = null,
    @SerializedName("gi_id") val itemId: Long,
    @SerializedName("mi_id") val miId: Long?= null,
    @SerializedName("ordi_count")val itemCount: Int,
    @SerializedName("ordi_price") val itemPrice: Double?=null,
    @SerializedName("ordi_sum") val itemSum: Double,
    @SerializedName("ordi_seat") val ordiSeat: Long?= null,
    @SerializedName("ord_extra_tax_sum") val ordExtraTaxSum: Double?= null,
    @SerializedName("com_id") val comId:Long?=null,
    @SerializedName("local_id") val localId:Long?=null,
    @SerializedName("pos_id") val posId:Long?=null,
    @SerializedName("ordi_charge_sum") val ordiChargeSum: Long?= null
)
