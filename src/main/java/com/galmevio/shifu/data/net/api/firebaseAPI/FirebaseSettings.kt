/*
 * Exposes Firebase Realtime Database nodes as Rx streams. Update control, updates, offices,
 * promotions and terminals are read once. The blackList and settings nodes are followed live. Each
 * live node is fed by a single listener per instance into a BehaviorSubject, which every caller
 * shares. Live snapshots become models through a JSON round trip with a Gson that accepts working
 * hours either as an array or as a single object. The list reads emit items one at a time,
 * subscribing on the IO scheduler and delivering on the Android main thread.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.PromotionIiko
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Updates
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.firebase.pojo.Office
import com.galmevio.shifu.domain.model.shifu.firebaseModel.BlackList
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Terminal
import com.galmevio.shifu.domain.model.shifu.firebaseModel.UpdateControll
import durdinapps.rxfirebase2.DataSnapshotMapper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.lang.reflect.Type
import java.util.ArrayList

open class FirebaseSettings : IFirebaseSettings {

    /**
     * With no default in toSingle, a read that yields nothing fails the Single.
     */
    override fun currentVersion(): Single<UpdateControll> {
        return RxFirebaseDatabase.observeSingleValueEvent(reference.child("updateControl"), UpdateControll::class.java)
                .toSingle()
    }

    /**
     * A read error is replaced by onErrorReturn, and an empty result by the toSingle default, so
     * callers always receive an Updates object.
     */
    override fun updates(): Single<Updates> {
        return RxFirebaseDatabase.observeSingleValueEvent(reference.child("updates"), Updates::class.java)
                .onErrorReturn { Updates() }
                .toSingle(Updates())
    }

    //region blackList
    private var blackListDisposable: Disposable? = null
    /**
     * BehaviorSubject replays the latest snapshot to a subscriber that arrives after the first
     * load. Once it gets onError, it replays that error to every later subscriber, and no new
     * listener is started because the disposable is already set.
     */
    private val blackListSubject: Subject<DataSnapshot> = BehaviorSubject.create()

    /**
     * Each snapshot's value, a map, list or primitive, is written out as JSON and read back as
     * BlackList with the adapter-aware gson.
     */
    override fun blackList(): Flowable<BlackList> {
        return createBlackListDataSnapshotFlowable()
                .map { gson.toJson(it?.value) }
                .map { gson.fromJson(it, BlackList::class.java) }
    }

    protected open fun createBlackListDataSnapshotFlowable(): Flowable<DataSnapshot> {
        // The listener is started on the first call only. Later calls reuse the same subject
        // instead of adding another database listener.
        if (blackListDisposable == null) {
            val reference: DatabaseReference = reference.child("blackList")
            blackListDisposable = RxFirebaseDatabase.observeValueEvent(reference) { it }
                    .subscribe({
                        // Null snapshots are dropped, because a Subject rejects null items.
                        if (it != null) blackListSubject.onNext(it)
                    }, { blackListSubject.onError(it) })
        }
        // With BUFFER, a slow subscriber keeps every snapshot rather than losing any.
        return blackListSubject.toFlowable(BackpressureStrategy.BUFFER)
    }
    //endregion blackList

    //region settings
    private var settingsDisposable: Disposable? = null
    private val settingsSubject: Subject<DataSnapshot> = BehaviorSubject.create()

    /**
     * Works the same way as blackList(), on the settings node.
     */
    override fun settings(): Flowable<Settings?> {
        return createSettingsDataSnapshotFlowable()
                .map { gson.toJson(it?.value) }
                .map { gson.fromJson(it, Settings::class.java) }
    }

    protected open fun createSettingsDataSnapshotFlowable(): Flowable<DataSnapshot> {
        // Starts one listener per instance, guarded by the disposable, exactly as for blackList.
        if (settingsDisposable == null) {
            val reference: DatabaseReference = reference.child("settings")
            settingsDisposable = RxFirebaseDatabase.observeValueEvent(reference) { it }
                    .subscribe({
                        if (it != null) settingsSubject.onNext(it)
                    }, { settingsSubject.onError(it) })
        }
        return settingsSubject.toFlowable(BackpressureStrategy.BUFFER)
    }
    //endregion settings

    protected open val reference: DatabaseReference = KodeinX.kodein.instance()

    /**
     * The adapter is keyed on the exact type ArrayList<WorkingHours>, so it only applies to model
     * fields declared with that type.
     */
    protected val gson: Gson = GsonBuilder().registerTypeAdapter(
				WorkingHoursAdapter.WH_LIST_TYPE, WorkingHoursAdapter()
		).create()

    override fun offices(): Observable<Office?> {
        // DataSnapshotMapper.listOf turns the node's children into a list, and flatMap then emits
        // each office separately.
        return RxFirebaseDatabase.observeSingleValueEvent(reference.child("office"), DataSnapshotMapper.listOf(Office::class.java))
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .map { it }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    //region promotionIiko
    override fun promotionIiko(): Observable<PromotionIiko?> {
        // Same shape as offices(), read from the promotions node.
        return RxFirebaseDatabase.observeSingleValueEvent(reference
                .child("promotions"), DataSnapshotMapper.listOf(PromotionIiko::class.java))
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .map { it }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
    //endregion promotionIiko

    override fun terminals(): Observable<Terminal?> {
        // Reads settings/terminals once, separately from the live settings stream.
        return RxFirebaseDatabase.observeSingleValueEvent(reference
                .child("settings")
                .child("terminals"), DataSnapshotMapper.listOf(Terminal::class.java))
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .map { it }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Lets working hours arrive either as a JSON array or as one object, and always returns a
     * list.
     */
    private class WorkingHoursAdapter : JsonDeserializer<ArrayList<WorkingHours>> {
		override fun deserialize(json: JsonElement?,
								 typeOfT: Type?,
								 context: JsonDeserializationContext?
		): ArrayList<WorkingHours> {
			val workingHoursArrayList: ArrayList<WorkingHours>

			// An array is parsed as a whole list. Anything else is parsed as one WorkingHours, so
			// a single object gives a one-element list.
			if (json != null && json.isJsonArray) {
				workingHoursArrayList = gson.fromJson(json, WH_LIST_TYPE)

			} else {
				val tempWorkingHours = gson.fromJson<WorkingHours>(json, WorkingHours::class.java)
				workingHoursArrayList = arrayListOf(tempWorkingHours)
			}

			return workingHoursArrayList
		}

		/**
		 * This plain Gson has no adapter registered, so parsing inside deserialize cannot loop
		 * back into this adapter.
		 */
		val gson = Gson()

		companion object {
			// A TypeToken keeps the generic element type, which a plain class literal would lose.
			// That type serves both as the registration key and as the target for array parsing.
			val WH_LIST_TYPE: Type = object : TypeToken<ArrayList<WorkingHours>>() {}.type!!
		}

	}
}
