/*
 * Declares the data operations the app's repositories provide, all as RxJava streams. Products
 * arrive as an Observable that emits one Product at a time, and every other call yields a Single.
 * AdditionalUserDataRepository implements it by wrapping the instance bound under the name
 * "server". CacheDataRepository extends that class, so callers can stack either layer behind this
 * one type.
 */
package com.galmevio.shifu.data.repository.base

import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import io.reactivex.Observable
import io.reactivex.Single

interface IDataRepository {

    /**
     * Emits each product separately rather than one list, so callers that need the whole set must
     * collect it, as CacheDataRepository does with toList.
     */
    fun getProducts(): Observable<Product>

    fun isUserExists(login: String): Single<Boolean>

    fun getUser(login: String): Single<User>

    fun refillUserBalance(user: User, balance: Double): Single<Boolean>

    fun getStreets(cityId: String): Single<List<String>>

    fun createUser(user: User, city: String): Single<Boolean>

    fun updateUser(user: User, city: String): Single<Boolean>

    fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse>

    fun getMyOrders(login: String): Single<List<MyOrdersParentModel>>

    fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>>

    fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int,
                          reservationDate: Long, user: User, comment: String): Single<Boolean>

    fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>>

    fun isAddressAvailable(user: User, address: Address): Single<Boolean>

    /**
     * Typed as Single<Any>, so this contract promises callers no particular result type.
     */
    fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any>

    fun isFirstOrderCreated(phone: String): Single<Boolean>

    fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean>
}
