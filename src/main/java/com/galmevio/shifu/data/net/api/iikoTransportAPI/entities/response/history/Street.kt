/*
 * Value holder pairing a street's id and name with its City.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

import com.galmevio.shifu.data.net.api.servio.entities.City

data class Street(
    val city: City,
    val id: String,
    val name: String
)
