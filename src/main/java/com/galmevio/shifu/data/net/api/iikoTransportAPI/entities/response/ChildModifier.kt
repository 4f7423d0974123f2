/*
 * Holds a child modifier's amount limits and flags as read-only values, and nothing here checks
 * how minAmount, maxAmount, defaultAmount and freeOfChargeAmount relate.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class ChildModifier(
    val defaultAmount: Int,
    val freeOfChargeAmount: Int,
    val hideIfDefaultAmount: Boolean,
    val id: String,
    val maxAmount: Int,
    val minAmount: Int,
    val required: Boolean,
    val splittable: Boolean
)
