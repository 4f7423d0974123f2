/*
 * Banner entity that Gson fills from database JSON, defaulting missing text and availability.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("text") private val _text: String?,
    val photo: String,
    val spotId: String?,
    @SerializedName("available") private val _available: Boolean?
) {
    val text get() = _text ?: ""
    /**
     * A banner without the flag counts as available.
     */
    val available get() = _available ?: true
}
