/*
 * Loads promotional banners by reading the "banners" child of a database reference once. Each
 * child node's value is turned back into JSON with Gson and then parsed as a Banner.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.promotions

import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.entities.Banner
import com.galmevio.shifu.di.KodeinX

import durdinapps.rxfirebase2.RxFirebaseDatabase

import io.reactivex.Observable
import io.reactivex.Single

open class PromotionsApi : IPromotionsApi {
    /**
     * Resolved from Kodein when the instance is created; open and protected, so subclasses can
     * supply another reference.
     */
    protected open var databaseReference: DatabaseReference = KodeinX.kodein.kodein.Instance(DatabaseReferenceTypeRef())
    private val gson = Gson()

    override fun getBanners(): Single<List<Banner>> {
        // The JSON round trip lets Gson apply Banner's serialized names to each raw value. A node
        // without children gives an empty list.
        return databaseReference.child("banners")
            .let { RxFirebaseDatabase.observeSingleValueEvent(it) { dataSnapshot -> dataSnapshot } }
            .flatMapObservable { Observable.fromIterable(it.children) }
            .map { gson.toJson(it.value) }
            .map { gson.fromJson(it, Banner::class.java) }
            .toList()
    }
}
