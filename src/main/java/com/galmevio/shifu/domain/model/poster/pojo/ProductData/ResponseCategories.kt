package com.galmevio.shifu.domain.model.poster.pojo.ProductData

import com.google.gson.annotations.SerializedName

/**
 * Reply of menu.getCategories.
 */
data class ResponseCategories(@SerializedName("response") val categories: List<CategoryPoster>?)
