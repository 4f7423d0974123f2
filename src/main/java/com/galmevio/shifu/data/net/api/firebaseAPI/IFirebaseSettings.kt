/*
 * Declares reactive reads for offices, terminals, a black list, settings, promotion data, update
 * info and the current version. Offices, terminals and promotions come as Observables of nullable
 * items, and the black list and settings as Flowables. Updates and the current version are
 * one-shot Singles.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.galmevio.shifu.data.net.api.firebaseAPI.cache.CacheFirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.PromotionIiko
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Updates
import com.galmevio.shifu.domain.model.firebase.pojo.Office
import com.galmevio.shifu.domain.model.shifu.firebaseModel.BlackList
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Terminal
import com.galmevio.shifu.domain.model.shifu.firebaseModel.UpdateControll
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface IFirebaseSettings {

    fun offices(): Observable<Office?>
    fun terminals(): Observable<Terminal?>
    fun blackList(): Flowable<BlackList>
    fun settings(): Flowable<Settings?>
    fun updates(): Single<Updates>
    fun currentVersion(): Single<UpdateControll>
    fun promotionIiko(): Observable<PromotionIiko?>

    companion object {
        // Each call builds a new CacheFirebaseSettings, so callers get that implementation and not
        // one shared instance.
        fun createApi(): IFirebaseSettings = CacheFirebaseSettings()
    }
}
