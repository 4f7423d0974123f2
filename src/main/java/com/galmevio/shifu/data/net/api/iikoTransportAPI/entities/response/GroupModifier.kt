/*
 * Holds one modifier group's amount limits and flags from a response.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class GroupModifier(
    val childModifiers: List<ChildModifier>?,
    val childModifiersHaveMinMaxRestrictions: Boolean,
    val defaultAmount: Int,
    val freeOfChargeAmount: Int,
    val hideIfDefaultAmount: Boolean,
    val id: String,
    val maxAmount: Int,
    val minAmount: Int,
    val required: Boolean,
    val splittable: Boolean
)
