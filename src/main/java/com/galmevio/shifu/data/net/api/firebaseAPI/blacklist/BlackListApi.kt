/*
 * Reads a text value and per-phone flags from the "blackList" subtree of a Firebase Realtime
 * Database, each as a one-shot read wrapped in an RxJava Single. Both reads serialize the raw
 * snapshot value to JSON with Gson and then parse it back into the wanted type.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.blacklist

import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.galmevio.shifu.view.utils.TextHelper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Single

class BlackListApi(val databaseReference: DatabaseReference) : IBlackListApi {

    private val gson = Gson()

    /**
     * Unlike isUserInBlackList, errors in this chain are not caught and reach the subscriber.
     */
    override fun getText(): Single<String> = databaseReference.child("blackList").
                                            child("text")
                                                .run { RxFirebaseDatabase.observeSingleValueEvent(this) }
                                                    .map { gson.toJson(it.value) }
                                                         .map { gson.fromJson(it, String::class.java) }.toSingle()


    /**
     * The phone number is formatted by TextHelper.formatPhoneNumber before it is used as the child
     * key, and any error in the chain yields false.
     */
    override fun isUserInBlackList(phone: String): Single<Boolean> = databaseReference.child("blackList").
                                            child("phoneNumbers").
                                            child(TextHelper.formatPhoneNumber(phone))
                                                .run {RxFirebaseDatabase.observeSingleValueEvent(this)}
                                                    .map { gson.toJson(it.value) }
                                                         .map { gson.fromJson(it, Boolean::class.java) }
                                                                    .toSingle()
                                                                            .onErrorReturn { false }
}
