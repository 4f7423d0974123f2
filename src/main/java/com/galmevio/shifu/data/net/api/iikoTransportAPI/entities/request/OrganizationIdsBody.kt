/*
 * Request body carrying a required list of organization ids, which may be empty.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

data class OrganizationIdsBody(
    val organizationIds: List<String>
)
