/*
 * Holds one modifier entry from an order-history response, with its amounts, prices, result sum
 * and product; productGroup is its only nullable field.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

/**
 * The deleted and taxPercent fields are typed Any, so a caller must check their runtime type
 * before use.
 */
data class Modifier(
    val amount: Double,
    val amountIndependentOfParentAmount: Boolean,
    val defaultAmount: Int,
    val deleted: Any,
    val hideIfDefaultAmount: Boolean,
    val positionId: String,
    val price: Double,
    val pricePredefined: Boolean,
    val product: ProductX,
    val productGroup: ProductGroup?,
    val resultSum: Double,
    val taxPercent: Any
)
