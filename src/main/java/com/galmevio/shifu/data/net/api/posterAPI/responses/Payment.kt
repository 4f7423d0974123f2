package com.galmevio.shifu.data.net.api.posterAPI.responses

/**
 * Prepayment of an order; sum is in minor units (kopecks, cents).
 */
data class Payment(val type: Int, val sum: Double, val currency: String)
