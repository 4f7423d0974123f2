/*
 * Names one wallet a balance belongs to, nested inside WalletBalance.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser

data class Wallet(
    val id: String,
    val name: String,
    val programType: String,
    val type: String
)
