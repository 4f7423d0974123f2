/*
 * Carries an organization id and a phone; type defaults to "phone" unless overridden.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class GetUserBody(
    val organizationId: String,
    val phone: String,
    val type: String = "phone"
)
