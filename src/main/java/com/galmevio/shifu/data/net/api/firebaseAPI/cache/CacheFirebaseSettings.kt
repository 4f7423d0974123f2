/*
 * Serves the settings, terminals, offices and promotion responses of FirebaseSettings from a cache
 * keyed by the menu's last-update stamp. Each cache is held in memory as a pair of stamp and
 * object, and in preferences as "<stamp>|<json>". The preference copy is read once, when the
 * instance is built. Each override first gets the stamp through getLastUpdateInMenu. It returns
 * the cached object when the stamps match, and otherwise calls the parent and stores each emitted
 * result under the new stamp.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.cache

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.FirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.PromotionIiko
import com.galmevio.shifu.data.net.api.firebaseAPI.utils.CacheFormatUtil
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.firebase.pojo.Office
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Terminal

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

open class CacheFirebaseSettings : FirebaseSettings() {

    protected val mPreferencesManager: IPreferencesManager = KodeinX.kodein.instance()

    /**
     * Long.MIN_VALUE means no stamp has been obtained yet. The field is private and only
     * getLastUpdateInMenu sets it, so once it holds any other value, that value is reused for the
     * rest of the instance's life.
     */
    private var lastUpdateInMenu: Long = Long.MIN_VALUE

    // Cached entries are stored as "<lastUpdateInMenu>|<json>"
    private var cachedSettings: Pair<Long, Settings?>? = mPreferencesManager.firebaseSettings?.let {
        // For "42|{...}" the first split part parses to 42, and removing "42|" leaves the JSON. A
        // prefix that doesn't parse gives stamp 0.
        val lastUpdateString = it.split("|").firstOrNull()
        val lastUpdate = lastUpdateString?.toLongOrNull() ?: 0L
        val responce = it.replace("$lastUpdate|", "")
        return@let lastUpdate to CacheFormatUtil.gson.fromJson(responce, Settings::class.java)
    }
    /**
     * Same parsing as cachedSettings, applied to the stored Terminal entry.
     */
    private var cachedTerminals: Pair<Long, Terminal?>? = mPreferencesManager.firebaseTerminals?.let {
        val lastUpdateString = it.split("|").firstOrNull()
        val lastUpdate = lastUpdateString?.toLongOrNull() ?: 0L
        val responce = it.replace("$lastUpdate|", "")
        return@let lastUpdate to CacheFormatUtil.gson.fromJson(responce, Terminal::class.java)
    }
    private var cachedOffices: Pair<Long, Office?>? = mPreferencesManager.firebaseOffices?.let {
        val lastUpdateString = it.split("|").firstOrNull()
        val lastUpdate = lastUpdateString?.toLongOrNull() ?: 0L
        val responce = it.replace("$lastUpdate|", "")
        return@let lastUpdate to CacheFormatUtil.gson.fromJson(responce, Office::class.java)
    }
    private var cachedPromotionIiko: Pair<Long, PromotionIiko?>? = mPreferencesManager.firebasePromotionIiko?.let {
        val lastUpdateString = it.split("|").firstOrNull()
        val lastUpdate = lastUpdateString?.toLongOrNull() ?: 0L
        val responce = it.replace("$lastUpdate|", "")
        return@let lastUpdate to CacheFormatUtil.gson.fromJson(responce, PromotionIiko::class.java)
    }

    private fun getLastUpdateInMenu(): Single<Long> {
        // Only the first call asks updates(). Later calls get the stored value as an immediate
        // Single.
        return if (lastUpdateInMenu == Long.MIN_VALUE) {
            updates().map {
                lastUpdateInMenu = it.lastUpdateInMenu
                lastUpdateInMenu
            }.onErrorReturn {
                lastUpdateInMenu = 0
                lastUpdateInMenu
            }
        } else {
            Single.just(lastUpdateInMenu)
        }
    }

    override fun settings(): Flowable<Settings?> {
        return getLastUpdateInMenu().toFlowable().flatMap { lastUpdate ->
            return@flatMap if (cachedSettings?.first == lastUpdate) {
                Flowable.just(cachedSettings?.second)
            } else {
                return@flatMap super.settings().map{
                    // Stamp 0 means the real stamp is unknown, so the result is passed through but
                    // not cached. Otherwise both the memory pair and preferences are overwritten
                    // on each emission.
                    if (lastUpdate != 0L){
                        cachedSettings = lastUpdate to it
                        mPreferencesManager.firebaseSettings = "${lastUpdate}|${CacheFormatUtil.gson.toJson(it)}"
                    }
                    return@map it
                }
            }
        }
    }

    /**
     * Same stamp check and write-through as settings(), for terminals, starting from an
     * Observable.
     */
    override fun terminals(): Observable<Terminal?> {
        return getLastUpdateInMenu().toObservable().flatMap { lastUpdate ->
            return@flatMap if (cachedTerminals?.first == lastUpdate) {
                Observable.just(cachedTerminals?.second)
            } else {
                return@flatMap super.terminals().map{
                    if (lastUpdate != 0L){
                        cachedTerminals = lastUpdate to it
                        mPreferencesManager.firebaseTerminals = "${lastUpdate}|${CacheFormatUtil.gson.toJson(it)}"
                    }
                    return@map it
                }
            }
        }
    }

    /**
     * Same stamp check and write-through as settings(), storing offices in firebaseOffices.
     */
    override fun offices(): Observable<Office?> {
        return getLastUpdateInMenu().toObservable().flatMap { lastUpdate ->
            return@flatMap if (cachedOffices?.first == lastUpdate) {
                Observable.just(cachedOffices?.second)
            } else {
                return@flatMap super.offices().map{
                    if (lastUpdate != 0L){
                        cachedOffices = lastUpdate to it
                        mPreferencesManager.firebaseOffices = "${lastUpdate}|${CacheFormatUtil.gson.toJson(it)}"
                    }
                    return@map it
                }
            }
        }
    }

    /**
     * Same stamp check and write-through as settings(), storing the promotion response in
     * firebasePromotionIiko.
     */
    override fun promotionIiko(): Observable<PromotionIiko?> {
        return getLastUpdateInMenu().toObservable().flatMap { lastUpdate ->
            return@flatMap if (cachedPromotionIiko?.first == lastUpdate) {
                Observable.just(cachedPromotionIiko?.second)
            } else {
                return@flatMap super.promotionIiko().map{
                    if (lastUpdate != 0L){
                        cachedPromotionIiko = lastUpdate to it
                        mPreferencesManager.firebasePromotionIiko = "${lastUpdate}|${CacheFormatUtil.gson.toJson(it)}"
                    }
                    return@map it
                }
            }
        }
    }
}
