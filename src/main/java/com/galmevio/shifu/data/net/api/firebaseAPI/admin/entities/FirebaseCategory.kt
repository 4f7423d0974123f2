/*
 * Gson-mapped category record holding an icon, a name map and optional spots, each read from
 * either "spot_id" or "spotId" with a visibility string.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities

import com.google.gson.annotations.SerializedName

data class FirebaseCategory(
    val icon: String,
    val name: Map<String, String>,
    val spots: List<Spot>?
) {
    data class Spot(
        @SerializedName(value = "spot_id", alternate = ["spotId"])
        val spotId: String,
        val visible: String
    )
}
