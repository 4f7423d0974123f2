package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT crm/Clients/Contacts: the new value of the client's e-mail contact.
 */
data class UpdateClientContactRequest(
    @SerializedName("value") val email: String
)
