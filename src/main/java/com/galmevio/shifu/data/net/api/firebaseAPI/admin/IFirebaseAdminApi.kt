/*
 * Defines client and catalogue operations on the remote database as RxJava Singles: look up, check
 * and add a client by phone, and load products and categories as maps keyed by their database
 * keys.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.admin

import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseCategory
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseProduct
import com.galmevio.shifu.data.net.api.firebaseAPI.cache.CacheFirebaseAdminApi
import com.galmevio.shifu.domain.model.shifu.User
import io.reactivex.Single

interface IFirebaseAdminApi {

    fun isUserExists(phone: String): Single<Boolean>

    fun getUser(phone: String): Single<User>

    fun addUser(user: User, city: String): Single<Boolean>

    fun getProducts(): Single<Map<String, FirebaseProduct>>

    fun getCategories(): Single<Map<String, FirebaseCategory>>

    companion object {
        const val DATE_FORMAT = "yyyy-MM-dd"
        // Returns a new CacheFirebaseAdminApi on each call.
        fun createApi(): IFirebaseAdminApi = CacheFirebaseAdminApi()
    }
}
