/*
 * Bundles organization, customer, wallet and a String sum for one balance refill.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities

data class RefillBalanceRequest(
    val organizationId: String ,
    val customerId: String ,
    val walletId: String ,
    val sum: String
)
