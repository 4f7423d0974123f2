package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

/**
 * Body of POST webapi/object/guests; the keys are those of a Guest.
 */
data class CreateUserRequest(
    @SerializedName("guest_id") val id: Int?,
    @SerializedName("guest_fullname") val fullName: String,
    @SerializedName("guest_firstname") val name: String?,
    @SerializedName("guest_surname") val surname: String?,
    @SerializedName("guest_birthday") val birthday: String?,
    @SerializedName("guest_phone") val phone: String,
    @SerializedName("guest_email") val email: String?
)
