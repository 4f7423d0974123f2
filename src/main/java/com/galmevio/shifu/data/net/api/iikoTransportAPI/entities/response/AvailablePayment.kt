/*
 * Payment type the loyalty calculation allows, with its maximum sum.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class AvailablePayment(val id: String, val maxSum: Double, val order: Int, val walletInfos: List<Any>?)
