/*
 * Customer data for a request; id, name and surname have no default and must be given.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

/**
 * gender defaults to 0 rather than null.
 */
data class Customer(
    val birthdate: String? = null,
    val comment: String? = null,
    val email: String? = null,
    val gender: Int = 0,
    val id: String,
    val name: String,
    val shouldReceiveOrderStatusNotifications: Boolean? = null,
    val shouldReceivePromoActionsInfo: Boolean? = null,
    val surname: String
)
