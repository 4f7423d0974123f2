/*
 * Describes house numbering as a range, specific numbers and a type.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Houses(
    val isUnlimitedRange: Boolean,
    val maxNumber: Int,
    val specificNumbers: List<String>,
    val startingNumber: Int,
    val type: Any
)
