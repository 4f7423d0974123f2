package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

/**
 * Price (minor units) and visibility of a product or modification at one spot. The Firebase
 * products of the Panda back end use the same class under camelCase keys.
 */
data class Spot(
    @SerializedName(value = "spot_id", alternate = ["spotId"]) val spotId: String,
    val price: String?,
    val visible: String
)
