/*
 * Holds one client contact, whose string value is interpreted by its typeId.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

data class Contact(
    val id: String,
    val typeId: ContactType,
    val typeName: String,
    val value: String
)
