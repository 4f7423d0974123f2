/*
 * Models one order record as returned by the smarttouch API and a paged list of such records. Each
 * property reads the JSON key named in its SerializedName annotation. The unannotated properties
 * version, deviceId and uuid, and every field of the nested response class, use their Kotlin
 * property names as keys under Gson's default naming. Properties given a null default are the ones
 * the JSON may omit or send as null.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever JSON value arrives: with Gson, a number becomes a Double (a
 * sent 5 reads back as 5.0), a string becomes a String, and an object becomes a map. Callers must
 * therefore check the runtime type before using such a value. Money fields such as orderSum,
 * ordDiscountSum and orderBonusSum are Double, so sums made from them carry binary floating-point
 * rounding.
 */
data class Order(
    @SerializedName("ord_id")
    val ordId: Long,
    @SerializedName("user_id")
    val userId: Any? = null,
    @SerializedName("t_id")
    val tId: Long? = null,
    @SerializedName("com_id")
    val comId: Long,
    @SerializedName("ord_create")
    val orderCreate: String,
    @SerializedName("ord_closed")
    val orderClosed: String? = null,
    @SerializedName("ord_is_completed")
    val orderIsCompleted: Boolean,
    @SerializedName("ord_is_reject")
    val orderIsReject: Boolean,
    @SerializedName("ord_reject_comment")
    val orderRejectComment: String? = null,
    val version: Double,
    @SerializedName("ord_type")
    val ordType: Long,
    @SerializedName("ord_comment1")
    val ordComment1: String? = null,
    @SerializedName("ord_guest_phone_number")
    val ordGuestPhoneNumber: String? = null,
    @SerializedName("ord_guest_name")
    val ordGuestName: String? = null,
    val deviceId: String? = null,
    @SerializedName("ord_state")
    val orderState: Long,
    @SerializedName("pos_id")
    val posId: Long,
    @SerializedName("pmt_id")
    val pmtId: Long? = null,
    @SerializedName("ord_base_id")
    val ordBaseId: Long,
    @SerializedName("ord_return")
    val ordReturn: Boolean,
    @SerializedName("ord_discount_sum")
    val ordDiscountSum: Double,
    @SerializedName("ord_extracharge_sum")
    val ordExtraChargeSum: Double,
    @SerializedName("ord_discount_holder")
    val ordDiscountHolder: String? = null,
    @SerializedName("ord_discount_percent")
    val ordDiscountPercent: Any? = null,
    @SerializedName("guest_id")
    val guestId: Any? = null,
    @SerializedName("ord_reserv_guests_number")
    val ordReservedGuestsNumber: Any? = null,
    @SerializedName("ord_reserv_datetime")
    val ordReservedDatetime: Any? = null,
    @SerializedName("ord_reserv_comment")
    val ordReservedComment: Any? = null,
    @SerializedName("ord_reserv_state")
    val ordReservedState: Long,
    @SerializedName("ord_reserv_number")
    val ordReservedNumber: Any? = null,
    @SerializedName("ord_fee_percent")
    val ordFeePercent: Any? = null,
    @SerializedName("cd_id")
    val cdId: Long,
    @SerializedName("lusr_id")
    val lUserId: Long,
    @SerializedName("ord_emenu_state")
    val ordMenuState: Long,
    val uuid: String,
    @SerializedName("ord_comment")
    val ordComment: Any? = null,
    @SerializedName("ord_fiscal_receipt_number")
    val ordFiscalReceiptNumber: Any? = null,
    @SerializedName("ord_extra_tax_sum")
    val ordExtraTaxSum: Double? = null,
    @SerializedName("ord_guest_comment")
    val ordGuestComment: Any? = null,
    @SerializedName("local_ser")
    val localSer: Any? = null,
    @SerializedName("vnd_id")
    val vndId: Long,
    @SerializedName("ord_sum")
    val orderSum: Double,
    @SerializedName("local_id")
    val localId: Long,
    @SerializedName("ord_has_fiscal_receipt")
    val orderHasFiscalReceipt: Boolean,
    @SerializedName("ord_guests_number")
    val orderGuestsNumber: Long,
    @SerializedName("ord_bonus_sum")
    val orderBonusSum: Double,
    @SerializedName("ord_old_state")
    val orderOldState: Any? = null,
    @SerializedName("ord_fiscal_id")
    val orderFiscalId: Any? = null,
    @SerializedName("ord_link_order_id")
    val orderLinkOrderId: Long,
    @SerializedName("ord_bill_link_id")
    val orderBillLinkId: Long
) {
    // Holds one page of orders: pageNum and pageTotal place this page among the others,
    // recordsCount is the total reported by the server, and rows are the orders on this page. It
    // is a plain nested class, named Order.OrdersResponse, and holds no reference to any Order
    // instance.
    data class OrdersResponse(val pageNum: Long, val pageTotal: Long, val recordsCount: Long, val rows: List<Order>)
}
