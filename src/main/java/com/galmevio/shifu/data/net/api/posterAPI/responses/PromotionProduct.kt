package com.galmevio.shifu.data.net.api.posterAPI.responses

/**
 * A promotion running now, reduced to the ids of its products, its end and its discount.
 */
data class PromotionProduct(
    val productId: List<String>,
    val promotionId: String,
    val dateEnd: String,
    val discountValue: String
)
