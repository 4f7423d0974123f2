/*
 * Holds a condition's id, type name, checksum and settings, with settings kept as one unparsed
 * string.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Condition(
    val checkSum: String,
    val id: String,
    val settings: String,
    val typeName: String
)
