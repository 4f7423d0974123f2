/*
 * Pairs one wallet with its balance, as listed in ResponseUserIiko.walletBalances.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser

data class WalletBalance(
    val balance: Double,
    val wallet: Wallet
)
