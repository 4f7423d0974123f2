/*
 * Holds the stamp of the last menu update as a Long, zero by default.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

data class Updates(
    val lastUpdateInMenu: Long = 0
)
