package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

/**
 * A group of dish modifications (group_modifications[] of a product).
 */
data class GroupModification(
    @SerializedName("dish_modification_group_id") val dishModificationGroupId: Long,
    val name: String,
    @SerializedName("num_min") val numMin: Int,
    @SerializedName("num_max") val numMax: Int,
    val modifications: List<Modification>,
    @SerializedName("is_deleted") val isDeleted: Int
)
