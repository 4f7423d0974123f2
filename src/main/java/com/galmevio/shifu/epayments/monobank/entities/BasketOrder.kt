/*
 * Immutable record of one basket line, with its quantity, sum and unit.
 */
package com.galmevio.shifu.epayments.monobank.entities

data class BasketOrder(
    val icon: String,
    val name: String,
    val qty: Int,
    val sum: Int,
    val unit: String
)
