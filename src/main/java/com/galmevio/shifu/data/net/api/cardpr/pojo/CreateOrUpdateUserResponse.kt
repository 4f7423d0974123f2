/*
 * Holds the reply to a create-or-update user call; Gson fills the card, link and hash fields from
 * the snake_case keys given in @SerializedName.
 */
package com.galmevio.shifu.data.net.api.cardpr.pojo

import com.google.gson.annotations.SerializedName

data class CreateOrUpdateUserResponse (
    val success: Boolean,
    val card: Boolean,
    @SerializedName("card_number") val cardNumber: String,
    @SerializedName("card_track") val cardTrack: String,
    @SerializedName("card_url") val cardURL: String,
    @SerializedName("card_gpay_url") val cardGPayURL: String,
    @SerializedName("form_url") val formURL: String,
    @SerializedName("user_hash") val userHash: String
)
