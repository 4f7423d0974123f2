/*
 * Wallet balance held as a Double with an id and a name, while type is left as untyped Any.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class WalletBalance(
    val balance: Double,
    val id: String,
    val name: String,
    val type: Any
)
