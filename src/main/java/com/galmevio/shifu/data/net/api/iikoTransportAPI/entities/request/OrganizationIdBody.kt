/*
 * Request body carrying one required organization id.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class OrganizationIdBody(
    val organizationId: String
)
