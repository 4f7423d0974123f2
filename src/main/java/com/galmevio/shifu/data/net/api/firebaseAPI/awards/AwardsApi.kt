/*
 * Reads and writes award data under the "awards" node of a Firebase database, returning each call
 * as an RxJava Single. Reads take one value snapshot, turn its raw value back into JSON with Gson
 * and parse that into an entity class, so entity fields must match the stored keys. User records
 * are keyed by formatted phone number, received medals by the current day count, and spent medals
 * by a day the caller passes.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.awards

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.AwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.ReceivedAwardsItem
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.utils.TimeSpanUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.TextHelper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Single
import java.lang.reflect.Type

open class AwardsApi : IAwardsApi {
    /**
     * Taken from the Kodein container when the object is built; it is protected and mutable, so
     * subclasses can swap it.
     */
    protected var databaseReference: DatabaseReference = KodeinX.kodein.instance()
    private val gson = Gson()

    override fun getInfo(): Single<AwardsInfo> {
        val ref = databaseReference
            .child("awards")
            .child("info")
        // toSingle turns an empty result into a NoSuchElementException error instead of a value.
        return RxFirebaseDatabase.observeSingleValueEvent(ref)
            .map { gson.toJson(it.value) }
            .map { gson.fromJson(it, AwardsInfo::class.java) }
            .toSingle()
    }

    override fun getUserAwardsInfo(phone: String): Single<UserAwardsInfo> {
        val ref = databaseReference.child("awards")
            .child("users")
            .child(TextHelper.formatPhoneNumber(phone))
        return RxFirebaseDatabase.observeSingleValueEvent(ref)
            .map { gson.toJson(it.value) }
            .map { gson.fromJson(it, UserAwardsInfo::class.java) }
            .toSingle()
    }

    override fun setUserAwardsInfo(phone: String, userAwardsInfo: UserAwardsInfo): Single<UserAwardsInfo> {
        val ref = databaseReference.child("awards")
            .child("users")
            .child(TextHelper.formatPhoneNumber(phone))
        // When the write succeeds, the Single emits the same object that was passed in.
        return RxFirebaseDatabase.setValue(ref, userAwardsInfo)
            .toSingleDefault(userAwardsInfo)
    }

    override fun addReceivedMedals(count: Int): Single<Boolean> {
        val ref = databaseReference.child("awards")
            .child("receivedMedals")
            .child(TimeSpanUtil.currentDayCount().toString())
        val receivedMedalsSum = RxFirebaseDatabase.observeSingleValueEvent(ref)
            .map { gson.toJson(it.value) }
            .map { gson.fromJson(it, ReceivedAwardsItem::class.java) }
            .toSingle()
            .onErrorReturn { ReceivedAwardsItem(0) }

        // Writes the stored count plus the new one: a stored 5 and a count of 3 give 8, and a
        // failed read with a count of 3 gives 3.
        return receivedMedalsSum.flatMap {
            RxFirebaseDatabase.setValue(ref, ReceivedAwardsItem(it.count + count))
                .toSingle { true }
        }
    }

    override fun getSpentAwards(day: Long): Single<Map<String, Int>> {
        val ref = databaseReference.child("awards")
            .child("spentMedals")
            .child(day.toString())
        // SPENT_AWARDS_TYPE makes Gson build Int values; parsed without a type, the numbers would
        // come back as Double.
        return RxFirebaseDatabase.observeSingleValueEvent(ref)
            .map { gson.toJson(it.value) }
            .map { data -> gson.fromJson<Any>(data, SPENT_AWARDS_TYPE) as Map<String, Int> }
            .toSingle()
    }

    override fun setSpentAwards(day: Long, spentAwards: Map<String, Int>): Single<Boolean> {
        val ref = databaseReference.child("awards")
            .child("spentMedals")
            .child(day.toString())
        return RxFirebaseDatabase.setValue(ref, spentAwards)
            .toSingle { true }
    }

    /**
     * The anonymous TypeToken subclass keeps the full Map<String, Int> type, which a plain class
     * literal would lose to erasure.
     */
    private companion object {
        @Deprecated("only for parser")
        val SPENT_AWARDS_TYPE: Type = object : TypeToken<Map<String, Int>>() {}.type
    }
}
