/*
 * Request data naming the organization, customer and wallet, with the sum held as text.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities

data class RefillBalanceRequest
    (
    val organizationId: String,
    val customerId: String,
    val walletId: String,
    val sum: String
)
