/*
 * Products and categories from the admin API are cached in memory and in preferences, each tagged
 * with the menu's last-update time from the Firebase settings. Each request first resolves that
 * time. If the cached tag matches, the cached map is returned. Otherwise the data is loaded from
 * the superclass and, when the time is nonzero, both caches are rewritten. The saved caches are
 * parsed once, when the instance is built, so the in-memory copy starts from what was last
 * persisted.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.cache

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.FirebaseAdminApi
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseCategory
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseProduct
import com.galmevio.shifu.data.net.api.firebaseAPI.utils.CacheFormatUtil
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import io.reactivex.Single
import org.json.JSONObject

open class CacheFirebaseAdminApi : FirebaseAdminApi() {

    protected val mPreferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    val firebaseSettings: IFirebaseSettings = KodeinX.kodein.instance()

    /**
     * Long.MIN_VALUE means the value has not been fetched yet. Once a real value arrives, it is
     * reused for the life of the instance.
     */
    private var lastUpdateInMenu: Long = Long.MIN_VALUE

    // Cached values are stored as "<lastUpdateInMenu>|<json of gson-serialized items>"
    private var cachedProducts: Pair<Long, Map<String, FirebaseProduct>>? = mPreferencesManager.firebaseProducts?.let { cache ->
        val time = cache.split("|").firstOrNull()?.toLongOrNull() ?: 0L
        val json = JSONObject(cache.replace("$time|", ""))
        val map = HashMap<String, FirebaseProduct>()
        for (item in CacheFormatUtil.run { json.toMap() }) {
            // Each JSON value is itself a gson string for one item, so it is decoded a second time
            // into the entity.
            map[item.key] = CacheFormatUtil.gson.fromJson(item.value as String, FirebaseProduct::class.java)
        }
        Pair(time, map)
    }
    private var cachedCategories: Pair<Long, Map<String, FirebaseCategory>>? = mPreferencesManager.firebaseCategories?.let { cache ->
        val time = cache.split("|").firstOrNull()?.toLongOrNull() ?: 0L
        val json = JSONObject(cache.replace("$time|", ""))
        val map = HashMap<String, FirebaseCategory>()
        for (item in CacheFormatUtil.run { json.toMap() }) {
            map[item.key] = CacheFormatUtil.gson.fromJson(item.value as String, FirebaseCategory::class.java)
        }
        Pair(time, map)
    }

    private fun getLastUpdateInMenu(): Single<Long> {
        // On error the Single yields 0 without storing it, so the sentinel stays and the next call
        // asks the settings again.
        return if (lastUpdateInMenu == Long.MIN_VALUE) {
            firebaseSettings.updates().map {
                lastUpdateInMenu = it.lastUpdateInMenu
                lastUpdateInMenu
            }.onErrorReturn { 0L }
        } else Single.just(lastUpdateInMenu)
    }

    override fun getProducts(): Single<Map<String, FirebaseProduct>> {
        return getLastUpdateInMenu().flatMap { lastUpdateInMenu ->
            if (cachedProducts?.first == lastUpdateInMenu) {
                return@flatMap Single.just(cachedProducts!!.second)
            }

            super.getProducts().map {
                // Zero means the update time is unknown, so the fresh result is returned but
                // neither kept in memory nor persisted.
                if (lastUpdateInMenu != 0L) {
                    cachedProducts = Pair(lastUpdateInMenu, it)
                    val items = HashMap<String, String>()
                    for (item in it) {
                        items[item.key] = CacheFormatUtil.gson.toJson(item.value)
                    }
                    // Writes the same "<time>|<json>" layout that the initializer parses back.
                    mPreferencesManager.firebaseProducts = "$lastUpdateInMenu|" + JSONObject(items.toMap())
                }
                it
            }
        }
    }

    override fun getCategories(): Single<Map<String, FirebaseCategory>> {
        return getLastUpdateInMenu().flatMap { lastUpdateInMenu ->
            if (cachedCategories?.first == lastUpdateInMenu) {
                return@flatMap Single.just(cachedCategories!!.second)
            }

            super.getCategories().map {
                // Categories follow the same rule as products: results are cached only when the
                // update time is known.
                if (lastUpdateInMenu != 0L) {
                    cachedCategories = Pair(lastUpdateInMenu, it)
                    val items = HashMap<String, String>()
                    for (item in it) {
                        items[item.key] = CacheFormatUtil.gson.toJson(item.value)
                    }
                    mPreferencesManager.firebaseCategories = "$lastUpdateInMenu|" + JSONObject(items.toMap())
                }
                it
            }
        }
    }
}
