/*
 * Holds a list of organizations and a correlation id.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportOrganisations(
    val correlationId: String,
    val organizations: List<Organization>) {

    fun getOrgId(): String{
        // Throws NoSuchElementException when organizations is empty.
        return organizations.first().id;
    }
}
