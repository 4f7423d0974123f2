package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

/**
 * One dish modification of a group (group_modifications[].modifications[]).
 */
data class Modification(
    @SerializedName("dish_modification_id") val dishModificationId: Long,
    val name: String,
    val price: Double
)
