/*
 * Reads and writes a Firebase Realtime Database tree, mostly under driversApp plus a
 * productDescription node, and wraps each operation in RxJava through RxFirebaseDatabase. The root
 * reference comes from the Kodein container when the object is built, so that binding must exist
 * first. The value-event readers keep emitting on every change until disposed, while the
 * description read happens once. Each stream subscribes on io and delivers on the Android main
 * thread, except the tracker accessor, which returns a plain reference.
 */
package com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.impl

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Descriptions.Descriptions
import com.galmevio.shifu.domain.model.shifu.DriversApp.Drivers
import com.galmevio.shifu.domain.model.shifu.DriversApp.Orders
import durdinapps.rxfirebase2.DataSnapshotMapper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DatabaseDelivery : IDatabaseDelivery {
    private val reference: DatabaseReference = KodeinX.kodein.instance()

    /**
     * Returns the reference itself, not a stream, so callers attach their own listeners or write
     * to it directly.
     */
    override fun getTrackerName(): DatabaseReference {
        return reference.child("driversApp").child("tracker")
    }

    /**
     * The driver node is keyed by s; a new Drivers value is emitted on each change of that node
     * until the subscription is disposed.
     */
    override fun getDrivers(s: String): Observable<Drivers> {
        return RxFirebaseDatabase
                .observeValueEvent(
                        reference
                                .child("driversApp")
                                .child("drivers")
                                .child(s),
                        Drivers::class.java
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
    }

    /**
     * The path nests the countDays bucket above idOrder, so both are needed to reach one order;
     * every change re-emits Orders.
     */
    override fun getOrder(idOrder: String, countDays: String): Observable<Orders> {
        return RxFirebaseDatabase
                .observeValueEvent(
                        reference
                                .child("driversApp")
                                .child("ordersData")
                                .child(countDays)
                                .child(idOrder),
                        Orders::class.java
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()

    }

    /**
     * Writes location under drivers/phoneNumber. The write's completion reaches subscribers three
     * seconds later, because delay runs on RxJava's computation scheduler before observeOn moves
     * the signal to the main thread.
     */
    override fun setLocationDriverObservable(phoneNumber: String, location: String): Observable<DataSnapshot> {
        return RxFirebaseDatabase
                .setValue(
                        reference
                                .child("driversApp")
                                .child("drivers")
                                .child(phoneNumber)
                                .child("location"),
                        location
                )
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
    }

    /**
     * Reads productDescription once and maps its children to a list. flatMap then emits each
     * Descriptions item as its own onNext followed by completion, so an empty node produces
     * completion only.
     */
    override fun getDescriptionForProducts(): Observable<Descriptions> {
        return RxFirebaseDatabase
                .observeSingleValueEvent(
                        reference
                                .child("productDescription"),
                        DataSnapshotMapper.listOf(Descriptions::class.java)
                )
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


}
