/*
 * Holds one client card with its code, flags, status text, dates kept as strings, and owning
 * group.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

data class Card(
    val cardCode: String,
    val isVirtualCard: Boolean,
    val isConfirmManager: Boolean,
    val status: String,
    val dateOffered: String,
    val dateExpired: String,
    val groupID: Long,
    val groupName: String
) {
    companion object {
        /**
         * Status text equal to this exact string marks an active card.
         */
        const val STATUS_ACTIVE = "Active"
    }
}
