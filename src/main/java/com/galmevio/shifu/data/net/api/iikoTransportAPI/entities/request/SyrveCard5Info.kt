/*
 * A required list of manual-condition strings plus an optional coupon that defaults to null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class SyrveCard5Info(
    val applicableManualConditions: List<String>,
    val coupon: String? = null
)
