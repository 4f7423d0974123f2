/*
 * Extra payment details nested in both Payment and Tip; all three strings are required.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class PaymentAdditionalData(
    val type: String,
    val credential: String,
    val searchScope: String
)
