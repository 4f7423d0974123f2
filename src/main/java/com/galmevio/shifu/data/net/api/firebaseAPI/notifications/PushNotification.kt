/*
 * Plain message record with an id, a Long date and an ordering number.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.notifications

data class PushNotification(
    val id: String,
    val date: Long,
    val order: Int,
    val message: String
)
