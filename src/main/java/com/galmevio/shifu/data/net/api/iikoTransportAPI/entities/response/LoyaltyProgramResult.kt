/*
 * Result of one marketing campaign in a loyalty calculation; the parts typed Any stay raw parsed
 * JSON.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class LoyaltyProgramResult(
    val marketingCampaignId: String,
    val name: String?,
    val discounts: List<Any>?,
    val upsales: List<Upsale>?,
    val availableComboSpecifications: List<Any>?,
    val needToActivateCertificate: Boolean?
)
