/*
 * Gson-mapped product record with a name map, plus optional photo, menu category, order and
 * description; each optional spot has a price and visibility, and its id is read from "spot_id" or
 * "spotId".
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities

import com.google.gson.annotations.SerializedName

data class FirebaseProduct(
    val name: Map<String, String>,
    val photo: String?,
    val menuCategoryId: String?,
    val order: Int?,
    val spots: List<Spot>?,
    val description: Map<String, String>?
) {
    data class Spot(
        @SerializedName(value = "spot_id", alternate = ["spotId"])
        val spotId: String,
        val price: String,
        val visible: String
    )
}
