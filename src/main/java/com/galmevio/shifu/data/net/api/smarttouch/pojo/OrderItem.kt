/*
 * Holds one order line as decoded by Gson from the smarttouch API, plus a page wrapper for lists
 * of them. Annotated fields take their values from the snake_case JSON keys named in
 * @SerializedName, while version and index match keys with those exact names.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Each Any? field keeps whatever Gson builds from the raw JSON value: a number arrives as Double,
 * text as String, true or false as Boolean, and an object as a map. Code reading these fields must
 * check the type before casting.
 */
data class OrderItem(
  @SerializedName("ordi_id")
  val orderItemId: Long,
  @SerializedName("ord_id")
  val ordId: Long,
  @SerializedName("mi_id")
  val miId: Any? = null,
  @SerializedName("com_id")
  val comId: Long,
  @SerializedName("ordi_create")
  val orderItemCreate: String,
  @SerializedName("ordi_count")
  val orderItemCount: Int,
  @SerializedName("ordi_is_completed")
  val orderItemIsCompleted: Any? = null,
  @SerializedName("ordi_is_reject")
  val orderItemIsReject: Any? = null,
  @SerializedName("ordi_comment")
  val orderItemComment: Any? = null,
  val version: Double,
  @SerializedName("ordi_sum")
  val orderItemSum: Double,
  @SerializedName("gi_id")
  val giId: Long,
  @SerializedName("ordi_is_printed")
  val orderItemIsPrinted: Any? = null,
  @SerializedName("ordi_print_datetime")
  val orderItemPrintDatetime: Any? = null,
  @SerializedName("prnc_id")
  val printerId: Any? = null,
  @SerializedName("ordi_state")
  val orderItemState: Any? = null,
  @SerializedName("local_id")
  val localId: Long,
  @SerializedName("ordi_discount_sum")
  val orderItemDiscountSum: Double? = null,
  val index: String,
  @SerializedName("ordi_base_gi_id")
  val orderItemBaseGiId: Long,
  @SerializedName("pos_id")
  val posId: Any? = null,
  @SerializedName("ordi_seat")
  val orderItemSeat: Any? = null,
  @SerializedName("ordi_price")
  val orderItemPrice: Double,
  @SerializedName("ordi_modifier_owner_row_id")
  val orderItemModifierOwnerRowId: Long,
  @SerializedName("ordi_is_fiscal")
  val orderItemIsFiscal: Any? = null,
  @SerializedName("ordi_charge_sum")
  val orderItemChargeSum: Double,
  @SerializedName("number_dish_in_queue")
  val numberDishInQueue: Any? = null
) {
  // Gson decodes each element of rows with OrderItem's own key mapping. The three counters have no
  // annotation, so they match JSON keys spelled exactly like their names.
  data class OrderItemResponse(
    val pageNum: Long,
    val pageTotal: Long,
    val recordsCount: Long,
    val rows: List<OrderItem>
  )
}
