package com.galmevio.shifu.data.net.api.posterAPI.deliveryDB

import io.reactivex.Observable

/**
 * The drivers-app orders of one day bucket, read to rate an order.
 */
interface IEstimateDatabase {
    /**
     * The element type is left open (*), so callers must cast what it emits.
     */
    fun getDriver(differentDays: String, userNumber: String): Observable<*>
}
