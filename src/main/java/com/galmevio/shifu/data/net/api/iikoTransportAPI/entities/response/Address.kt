/*
 * Delivery address as iikoTransport returns it; every part is nullable.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Address(
    val street: StreetX?,
    val index: String?,
    val house: String?,
    val building: String?,
    val flat: String?,
    val entrance: String?,
    val floor: String?,
    val doorphone: String?
)
