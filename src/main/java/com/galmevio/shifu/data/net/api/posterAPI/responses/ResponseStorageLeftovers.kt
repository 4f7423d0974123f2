package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName

/**
 * Reply of storage.getStorageLeftovers. With a storage_id each row carries the leftover of that
 * storage (storage_ingredient_left), without it the total (ingredient_left).
 */
data class ResponseStorageLeftovers(val response: List<Leftover>) {
    /**
     * Read storageIngredientLeft when a storage_id was sent, otherwise ingredient_left; both
     * amounts arrive as strings.
     */
    data class Leftover(
        val ingredient_id: String,
        @SerializedName("storage_ingredient_left") val storageIngredientLeft: String?,
        val ingredient_left: String?
    )
}
