/*
 * Holds a Double current price, an Int next price, menu flags and the next date as text.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Price(
    val currentPrice: Double,
    val isIncludedInMenu: Boolean,
    val nextDatePrice: String,
    val nextIncludedInMenu: Boolean,
    val nextPrice: Int
)
