/*
 * Request body for creating or updating a user; every field has a default, so callers set only the
 * fields they know.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

/**
 * Unlike the other fields, consentStatus and sex default to 0, not null.
 */
data class CreateOrUpdateUserBody(
    val birthday: String? = null,
    val cardNumber: String? = null,
    val cardTrack: String? = null,
    val consentStatus: Int = 0,
    val email: String? = null,
    val id: String? = null,
    val middleName: String? = null,
    val name: String? = null,
    val organizationId: String? = null,
    val phone: String? = null,
    val referrerId: String? = null,
    val sex: Int = 0,
    val shouldReceivePromoActionsInfo: Boolean? = null,
    val surName: String? = null,
    val userData: String? = null
)
