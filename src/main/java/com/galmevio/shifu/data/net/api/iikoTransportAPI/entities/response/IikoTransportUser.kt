/*
 * Holds one user record from a response as a data class, so equality, hashing, copy and toString
 * cover every listed field.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * Only birthday, cards, categories, consentStatus, sex, userData and walletBalances are nullable
 * and default to null, so every other field must be passed. consentStatus and sex are typed Any?,
 * so callers must check their runtime type before use.
 */
data class IikoTransportUser(
    val anonymized: Boolean,
    val birthday: String? = null,
    val cards: List<Card>? = null,
    val categories: List<Category>? = null,
    val comment: String,
    val consentStatus: Any? = null,
    val cultureName: String,
    val email: String,
    val id: String,
    val isDeleted: Boolean,
    val middleName: String,
    val name: String,
    val personalDataConsentFrom: String,
    val personalDataConsentTo: String,
    val personalDataProcessingFrom: String,
    val personalDataProcessingTo: String,
    val phone: String,
    val referrerId: String,
    val sex: Any? = null,
    val shouldReceiveLoyaltyInfo: Boolean,
    val shouldReceiveOrderStatusInfo: Boolean,
    val shouldReceivePromoActionsInfo: Boolean,
    val surname: String,
    val userData: String? = null,
    val walletBalances: List<WalletBalance>? = null
)
