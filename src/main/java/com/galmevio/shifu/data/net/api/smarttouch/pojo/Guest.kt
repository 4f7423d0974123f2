/*
 * Models guest records read from the smarttouch API through Gson. Each guest field is mapped from
 * a snake_case JSON key, and the nested response type wraps a list of them.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively, so the defaults here apply only when a Guest is built in
 * Kotlin code. guestAddressJson is typed Any?, so it holds whatever generic structure Gson builds,
 * such as a map, list, string or number.
 */
data class Guest(
    @SerializedName("guest_id")
    val guestId: Long,

    @SerializedName("guest_firstname")
    val guestFirstName: String? = null,
    @SerializedName("guest_midname")
    val guestMidName: String? = null,
    @SerializedName("guest_surname")
    val guestSurname: String? = null,
    @SerializedName("guest_fullname")
    val guestFullName: String,
    @SerializedName("guest_birthday")
    val guestBirthday: String?,
    @SerializedName("guest_phone")
    val guestPhone: String,
    @SerializedName("guest_email")
    val guestEmail: String? = null,
    @SerializedName("card_code")
    val cardCode: String? = null,
    @SerializedName("card_id")
    val cardId: String? = null,
    @SerializedName("dsc_id")
    val dscId: String? = null,
    val version: Double,
    @SerializedName("photo_version")
    val photoVersion: Double? = null,
    @SerializedName("card_type")
    val cardType: String? = null,
    val enabled: Boolean,
    @SerializedName("gstcat_id")
    val guestCategoryId: String? = null,
    @SerializedName("guest_address_json")
    val guestAddressJson: Any? = null,
    @SerializedName("guest_address")
    val guestAddress: String? = null,
    @SerializedName("guest_tax_code")
    val guestTaxCode: String? = null,
    @SerializedName("guest_create_date")
    val guestCreateDate: String,
    @SerializedName("guest_sex")
    val guestSex: Long
) {
    /**
     * Response wrapper whose result and rowCount carry no annotation, so they bind to JSON keys
     * with exactly those names.
     */
    data class GuestsResponse(
        val result: List<Guest>,
        val rowCount: Int
    )
}
