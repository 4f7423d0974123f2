/*
 * Holds the JSON body sent by createUserCard. Gson maps each property to the snake_case key in its
 * SerializedName annotation.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Only guestId and cardCode are required. With Gson's default settings, null optional fields are
 * left out of the JSON, while cardDisabled is always sent.
 */
data class CreateCardRequest(
    @SerializedName("card_id") val cardId: String? = null,
    @SerializedName("guest_id") val guestId: Int,
    @SerializedName("card_code") val cardCode: String,
    @SerializedName("card_disabled") val cardDisabled: Boolean = false,
    @SerializedName("card_update") val cardUpdate: String? = null,
    @SerializedName("card_update_src_pos_id") val cardUpdateSrcPosId: String? = null,
    @SerializedName("card_type") val cardType: String? = null,
    @SerializedName("com_id") val comId: String? = null,
    @SerializedName("dsc_id") val dscId: String? = null,
    @SerializedName("card_code_client") val cardCodeClient: String? = null)
