/*
 * Room table row holding the last notification id for each city, keyed by cityId.
 */
package com.galmevio.shifu.data.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lastNotificationId")
data class LastNotificationIdEntity(
        @PrimaryKey val cityId:String,
        val lastNotificationId:String)
