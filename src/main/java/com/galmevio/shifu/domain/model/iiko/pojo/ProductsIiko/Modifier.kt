/*
 * Immutable record of a modifier's id, amount limits, default amount and required flag.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

data class Modifier(
        val maxAmount: Int,
        val minAmount: Int,
        val modifierId: String,
        val required: Boolean,
        val defaultAmount: Int
)
