package com.galmevio.shifu.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galmevio.shifu.data.room.entities.LastNotificationIdEntity
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The id of the last push notification the user has seen, per city. Implemented by AppDatabase.
 */
@Dao
interface LastNotificationIdDao {
    /** Fails with NoSuchElementException when nothing is stored for the city. */
    @Query("SELECT * FROM lastNotificationId WHERE cityId = :cityId")
    fun getLastNotificationIdForCity(cityId: String): Single<LastNotificationIdEntity>

    /** Emits the stored row, or one with an empty id while none is stored, and again after each insert. */
    @Query("SELECT * FROM lastNotificationId WHERE cityId = :cityId")
    fun observableLastNotificationIdForCity(cityId: String): Observable<LastNotificationIdEntity>

    /** Replaces the city's row; gives the row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: LastNotificationIdEntity): Single<Long>
}
