/*
 * Equality compares postOrderData by reference, because PostOrderData overrides no equals.
 */
package com.galmevio.shifu.domain.model.shifu

data class PostOrderResponse (
    val status: Boolean,
    val orderId: String?,
    val sum: Double,
    val postOrderData: PostOrderData,
    val additionalData: Any? = null
)
