/*
 * Firebase calls for grouped products and for per-phone first-order and promo-code flags. Each
 * call returns an RxJava Single.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.galmevio.shifu.data.net.api.firebaseAPI.responces.GroupedProducts
import io.reactivex.Single

interface IFirebaseDataApi {
    fun getGroupedProducts(): Single<List<GroupedProducts>>
    fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean>
    fun disablePromoCodeForUser(phone: String, promoCode: String, city: String): Single<Boolean>
    fun isFirstOrderCreated(phone: String?): Single<Boolean>
}
