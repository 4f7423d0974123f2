/*
 * Holds one client address as plain values: most location parts come as a name paired with its id,
 * while coordinates and building details are kept as text, plus a readOnly flag.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

/**
 * As a data class, two addresses are equal only when all 23 fields match, readOnly included.
 */
data class Address(
    val id: String,
    val typeId: String,
    val typeName: String,
    val countryId: String,
    val country: String,
    val zip: String,
    val region: String,
    val cityId: String,
    val city: String,
    val streetId: String,
    val street: String,
    val house: String,
    val building: String,
    val entry: String,
    val floor: String,
    val apartments: String,
    val entryCode: String,
    val dopInfo: String,
    val lat: String,
    val lng: String,
    val metroStationId: String,
    val metroStation: String,
    val readOnly: Boolean
)
