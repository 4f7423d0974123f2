/*
 * Groups the warnings, available payments, loyalty program results and validation warnings of a
 * checkin calculation.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportCalculateCheckin(
    val Warnings: List<Warning>,
    val availablePayments: List<AvailablePayment>,
    val loyaltyProgramResults: List<LoyaltyProgramResult>,
    val validationWarnings: List<String>
)
