package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Loyalty program (loyalty/iiko/program). */
data class Program(
    val id: String,
    val name: String,
    val description: String?,
    val serviceFrom: String?,
    val serviceTo: String?,
    val programType: Int,
    val isActive: Boolean,
    val walletId: String?,
    val marketingCampaigns: List<Any>?
)
