/*
 * Contract for Firebase reads and writes of the drivers app and of product descriptions. Most
 * methods wrap database access in RxJava Observables, while getTrackerName returns the raw
 * reference.
 */
package com.galmevio.shifu.data.net.api.posterAPI.deliveryDB

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.galmevio.shifu.domain.model.shifu.Descriptions.Descriptions
import com.galmevio.shifu.domain.model.shifu.DriversApp.Drivers
import com.galmevio.shifu.domain.model.shifu.DriversApp.Orders
import io.reactivex.Observable

/**
 * Firebase nodes of the drivers app (driversApp/tracker, drivers, ordersData) and the product
 * descriptions (productDescription).
 */
interface IDatabaseDelivery {
    /**
     * Returns the DatabaseReference itself, so callers attach their own listeners to it.
     */
    fun getTrackerName(): DatabaseReference
    fun getDrivers(s: String): Observable<Drivers>
    fun getOrder(idOrder: String, countDays: String): Observable<Orders>
    fun setLocationDriverObservable(phoneNumber: String, location: String): Observable<DataSnapshot>
    fun getDescriptionForProducts(): Observable<Descriptions>
}
