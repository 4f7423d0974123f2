/*
 * Holds an address check result: an Error string, a Success flag and an addressInZone flag, all
 * non-null.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class CheckAddressResponse(
    val Error: String,
    val Success: Boolean,
    val addressInZone: Boolean
)
