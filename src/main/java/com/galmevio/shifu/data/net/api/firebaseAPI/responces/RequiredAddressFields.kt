/*
 * Flags for which address parts must be filled in; each defaults to not required.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class RequiredAddressFields(
    val apartmentRequired: Boolean = false,
    val entranceRequired: Boolean = false,
    val floorRequired: Boolean = false
)
