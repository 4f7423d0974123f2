/*
 * Holds a card's id, number, track and validity date, all as plain strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Card(
    val id: String,
    val number: String,
    val track: String,
    val validToDate: String
)
