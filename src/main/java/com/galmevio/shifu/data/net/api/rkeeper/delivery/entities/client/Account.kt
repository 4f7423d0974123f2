/*
 * Holds one delivery-service client account with its type, debit and credit permissions and
 * balance.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

data class Account(
        val accountNumber: String,
        val status: String,
        val accountTypeID: Int,
        val accountTypeName: String,
        val accountDebitEnabled: Boolean,
        val accountCreditEnabled: Boolean,
        val dateCreate: String,
        val balance: Double) {
    companion object {
        /**
         * A shared constant that Account itself never reads.
         */
        const val BONUS_BALANCE_TYPE_ID = 3
    }
}
