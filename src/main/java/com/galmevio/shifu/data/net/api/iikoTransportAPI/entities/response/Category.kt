/*
 * Holds a category's id, name and two flags, and equality compares all four fields.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Category(
    val id: String,
    val isActive: Boolean,
    val isDefaultForNewGuests: Boolean,
    val name: String
)
