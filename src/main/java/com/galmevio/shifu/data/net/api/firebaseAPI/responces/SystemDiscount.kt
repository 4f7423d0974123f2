/*
 * Describes one discount by id and name, with a flag for whether it is available.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class SystemDiscount(
    val available: Boolean,
    val id: String,
    val name: String
)
