/*
 * Caches data in one SQLite file with four tables of two columns each, where every row is an id
 * and the Gson JSON of one entity. put writes or replaces a row by id, and rows reads rows back in
 * rowid order. Products serves the product cache. LastNotificationIds keeps one row per city and
 * pushes the city id of each insert through a subject, which is how its observable reads again.
 */
package com.galmevio.shifu.data.room

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.galmevio.shifu.data.room.dao.LastNotificationIdDao
import com.galmevio.shifu.data.room.dao.ProductDao
import com.galmevio.shifu.data.room.entities.GroupEntity
import com.galmevio.shifu.data.room.entities.LastNotificationIdEntity
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.shifu.Product
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * The cache database (product cache of CacheDataRepository, last seen push per city). Room's code
 * generator is not part of this build, so the DAOs are written here over SQLite: every table keeps
 * its rows as (id, JSON of the entity), the id being the entity's primary key.
 */
open class AppDatabase(context: Context) : SQLiteOpenHelper(context, "appDatabase", null, 1) {

    /**
     * Both DAOs are inner classes, so they share this helper's connection, its Gson and its
     * subject.
     */
    val productDao: ProductDao = Products()
    val lastNotificationsDao: LastNotificationIdDao = LastNotificationIds()

    /**
     * serializeSpecialFloatingPointValues lets NaN or infinite doubles, such as a price, be
     * written as JSON instead of making Gson throw.
     */
    private val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    /**
     * Emits a city id after each insert. A PublishSubject keeps no value, so only observers
     * subscribed at that moment react.
     */
    private val lastNotificationIdInserted = PublishSubject.create<String>()

    override fun onCreate(db: SQLiteDatabase) {
        // id is the primary key, so a second write with the same id in put replaces the row
        // instead of adding one.
        for (table in arrayOf(PRODUCTS, GROUPS, MODIFIERS, LAST_NOTIFICATION_ID))
            db.execSQL("CREATE TABLE $table (id TEXT PRIMARY KEY NOT NULL, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * With CONFLICT_REPLACE, the old row with this id is deleted and a new one inserted, so a
     * replaced row moves to the end of the rowid order. The result is the new row id, or -1 on
     * error.
     */
    private fun put(table: String, key: String, row: Any): Long = writableDatabase.insertWithOnConflict(table, null,
            ContentValues().apply { put("id", key); put("json", gson.toJson(row)) }, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * A null key gives a query with no WHERE clause, which returns every row. A key returns at
     * most one row, since id is the primary key.
     */
    private fun <T> rows(table: String, type: Class<T>, key: String? = null): List<T> =
            readableDatabase.query(table, arrayOf("json"), key?.let { "id = ?" }, key?.let { arrayOf(it) },
                    null, null, "rowid").use { c ->
                val list = ArrayList<T>()
                // Each stored JSON string is parsed back into the requested class.
                while (c.moveToNext()) list.add(gson.fromJson(c.getString(0), type))
                list
            }

    private inner class Products : ProductDao() {
        // A product's modifiers are rebuilt by getAll from the group and modifier rows.
        override fun getProducts(): List<Product> = rows(PRODUCTS, Product::class.java)
                .onEach { it.modifiers = ArrayList(); it.groupModifiers = ArrayList() }
        override fun getGroups(): List<GroupEntity> = rows(GROUPS, GroupEntity::class.java)
        override fun getModifiers(): List<ModifierEntity> = rows(MODIFIERS, ModifierEntity::class.java)
        override fun insertProduct(products: List<Product>) = products.forEach { put(PRODUCTS, it.id, it) }
        /**
         * Keyed productId|modifierId, so product p1 with group g2 is stored as p1|g2, and
         * inserting that pair again replaces it.
         */
        override fun insertGroups(groups: List<GroupEntity>) =
                groups.forEach { put(GROUPS, "${it.productId}|${it.modifierId}", it) }
        /**
         * Three-part key: the same modifier under two groups of one product stays as two rows.
         */
        override fun insertModifiers(modifiers: List<ModifierEntity>) =
                modifiers.forEach { put(MODIFIERS, "${it.productId}|${it.groupId}|${it.modifierId}", it) }
        /**
         * Runs only when subscribed. The result is the count deleted from products, the lambda's
         * last expression.
         */
        override fun deleteAll(): Single<Int> = Single.fromCallable {
            writableDatabase.delete(GROUPS, null, null)
            writableDatabase.delete(MODIFIERS, null, null)
            writableDatabase.delete(PRODUCTS, null, null)
        }
    }

    private inner class LastNotificationIds : LastNotificationIdDao {
        /**
         * cityId is the row key, so at most one entity can match.
         */
        private fun find(cityId: String) = rows(LAST_NOTIFICATION_ID, LastNotificationIdEntity::class.java, cityId).firstOrNull()

        override fun getLastNotificationIdForCity(cityId: String): Single<LastNotificationIdEntity> =
                Single.fromCallable { find(cityId) ?: throw NoSuchElementException("no last notification id for $cityId") }

        /**
         * startWith makes the first read happen on subscription. Inserts for other cities are
         * filtered out, and each later insert for this city reads the row again on the inserting
         * thread.
         */
        override fun observableLastNotificationIdForCity(cityId: String): Observable<LastNotificationIdEntity> =
                lastNotificationIdInserted.filter { it == cityId }.startWith(cityId)
                        .map { find(cityId) ?: LastNotificationIdEntity(cityId, "") }

        /**
         * Observers are told only after put returns, so their fresh read sees the new row.
         */
        override fun insert(entity: LastNotificationIdEntity): Single<Long> = Single.fromCallable {
            put(LAST_NOTIFICATION_ID, entity.cityId, entity).also { lastNotificationIdInserted.onNext(entity.cityId) }
        }
    }

    private companion object {
        const val PRODUCTS = "products"
        const val GROUPS = "modifierGroups"
        const val MODIFIERS = "modifiers"
        const val LAST_NOTIFICATION_ID = "lastNotificationId"
    }
}
