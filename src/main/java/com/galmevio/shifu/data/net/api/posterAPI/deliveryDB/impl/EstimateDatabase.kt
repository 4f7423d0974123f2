/*
 * Exposes a live stream of one day bucket under driversApp/ordersData in Firebase, using a
 * database reference that Kodein supplies at construction.
 */
package com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.impl

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IEstimateDatabase
import com.galmevio.shifu.di.KodeinX
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EstimateDatabase : IEstimateDatabase {
    private val reference: DatabaseReference = KodeinX.kodein.instance()

    /**
     * The whole differentDays node is emitted as a raw DataSnapshot on every change. It is typed
     * only as Observable<*>, so callers must cast. Subscription runs on io and delivery on the
     * main thread.
     */
    override fun getDriver(differentDays: String, userNumber: String): Observable<*> =
            RxFirebaseDatabase.observeValueEvent(
                    reference
                            .child("driversApp")
                            .child("ordersData")
                            .child(differentDays)
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()


}
