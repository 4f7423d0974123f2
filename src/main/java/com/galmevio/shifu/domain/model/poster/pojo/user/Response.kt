package com.galmevio.shifu.domain.model.poster.pojo.user

import com.google.gson.annotations.SerializedName

/**
 * A Poster client; bonus and totalPayedSum in minor units.
 */
data class Response(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("phone_number") val phoneNumber: String,
    val firstname: String?,
    val lastname: String,
    val birthday: String,
    val email: String,
    val bonus: String,
    @SerializedName("card_number") val cardNumber: String,
    @SerializedName("total_payed_sum") val totalPayedSum: String,
    @SerializedName("client_groups_discount") val clientGroupsDiscount: String,
    val comment: String?
)
