package com.galmevio.shifu.data.net.api.iikoAPI.entities

/** Reply of iiko's orders/calculate_checkin; nothing in the app reads its parts yet. */
data class CalculateCheckInResponse(
    val loyaltyProgramResults: List<Any>? = null,
    val availablePayments: List<Any>? = null,
    val warnings: List<Any>? = null
)
