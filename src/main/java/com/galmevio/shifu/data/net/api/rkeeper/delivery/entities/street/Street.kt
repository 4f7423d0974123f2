/*
 * Holds a street's id, name and post code as plain strings.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.street

data class Street(
    val id: String,
    val name: String,
    val postCode: String
)
