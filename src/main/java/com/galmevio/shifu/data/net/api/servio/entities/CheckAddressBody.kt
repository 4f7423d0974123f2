/*
 * Request body for checkAddress, holding a city, street and house.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class CheckAddressBody(
        val city: String,
        val home: String,
        val street: String
)
