package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

/**
 * A menu category; "1" in categoryHidden or a visible other than "1" for a spot hides it there.
 */
data class CategoryPoster(
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_hidden") val categoryHidden: String,
    val visible: List<Visible>
) {
    /**
     * A per-spot string flag where only "1" keeps the category shown at that spot.
     */
    data class Visible(@SerializedName("spot_id") val spotId: String, val visible: String)
}
