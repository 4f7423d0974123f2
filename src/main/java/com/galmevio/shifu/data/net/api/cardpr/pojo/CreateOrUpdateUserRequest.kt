/*
 * Carries a user's create-or-update data; Gson writes appKey as "app_key", middleName as
 * "middlename", and every other property under its own name.
 */
package com.galmevio.shifu.data.net.api.cardpr.pojo

import com.google.gson.annotations.SerializedName

/**
 * Only appKey, phone and name are required; discount, bonus and balance default to the string "0",
 * not a number.
 */
data class CreateOrUpdateUserRequest(

    @SerializedName("app_key") val appKey: String,
    val phone: String,
    val name: String,
    val customerId: String? = null,
    val email: String? = null,
    val surname: String? = null,
    @SerializedName("middlename") val middleName: String? = null,
    val birthday: String? = null,
    val discount: String = "0",
    val bonus: String = "0",
    val balance: String = "0",
    val link: String? = null,
    val discountCurrentLevelPercent: String? = null,
    val discountPercentAccrual: String? = null,
    val cardPrTemplate: String? = null
)
