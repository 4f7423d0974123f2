/*
 * Implements IDataRepository on top of a SmartTouchApi client and a Firebase data api, turning
 * server records into the app's User, Product, order and response models. The network chains
 * subscribe on the io scheduler and deliver their results on the Android main thread. getUser
 * finds a guest by formatted phone number in the full guest list, and both isUserExists and
 * getMyOrders build on it. getMyOrders also loads the whole menu so that order items can be given
 * names. postOrder writes an order header first and then its items one at a time, using the shared
 * dateFormat to stamp their times.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.smarttouch.SmartTouchApi
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateCardRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateOrderItemRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateOrderRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateUserRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.OrderItem
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Query
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.exceptions.UserNotFoundException
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The class is open, and its members mFirebaseDataApi, convertStatus and convertOrderItem are
 * open, so a subclass can replace the data source, the status labels and the item conversion.
 */
open class SmartTouchRepository : IDataRepository {

    // built at first use: the repository is made before the settings that give the server's address are loaded
    protected val api: SmartTouchApi by lazy { KodeinX.kodein.instance<SmartTouchApi>() }
    /**
     * Unlike api, this is resolved as soon as the repository is constructed.
     */
    protected open val mFirebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()

    /**
     * The same formatter writes order timestamps in postOrder and parses them back in getMyOrders.
     * The pattern has no zone, so both directions use the device's default time zone.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * Any error turns into false, including network failures as well as UserNotFoundException.
     */
    override fun isUserExists(login: String): Single<Boolean> {
        return getUser(login)
                .map { true }
                .onErrorReturn { false }
    }

    override fun getUser(login: String): Single<User> {
        // The login is normalized with the same formatter that createUser applies to the phone it
        // stores, so the two values can compare equal.
        val phoneFull = TextHelper.formatPhoneNumber(login)
        return api.getUsers()
                .subscribeOn(Schedulers.io())
                .map {
                    // The whole guest list is downloaded and searched on the client. If several
                    // guests share a phone, the first one wins; if none match, the Single fails
                    // with UserNotFoundException.
                    it.result.firstOrNull { guest ->  guest.guestPhone == phoneFull }
                            ?: throw UserNotFoundException()
                }
                .map {
                    // The first name is used when present, otherwise the full name. The surname is
                    // kept only when both first name and surname exist, so a guest with only a
                    // full name gets an empty last name and no duplicated text.
                    val name = if (it.guestFirstName.isNullOrEmpty()) it.guestFullName else it.guestFirstName
                    var lastName = ""
                    if(!it.guestFirstName.isNullOrEmpty() && !it.guestSurname.isNullOrEmpty()){
                        lastName = it.guestSurname
                    }
                    User().apply {
                        this.id = it.guestId.toString()
                        this.firstName = name
                        this.lastName = lastName
                        // Only the date part before "T" is kept, for example "1990-05-01T00:00:00"
                        // becomes "1990-05-01". A null birthday stays null.
                        this.dbo = it.guestBirthday?.split("T")?.get(0)
                        this.phone = it.guestPhone
                        this.email = it.guestEmail
                        this.cardNumber = it.cardCode
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Makes two calls in sequence: the guest is created first, and its returned id is then used to
     * create the card. An error in either call fails the Single.
     */
    override fun createUser(user: User, city: String): Single<Boolean> {
        // The full name is built as surname, a space, then first name, for example "Doe " + "Ann"
        // gives "Doe Ann". Without a surname it is just the first name.
        val surNamePart = if(user.lastName.isNullOrEmpty()) "" else user.lastName + " "
        // A non-numeric user.id throws NumberFormatException while the request is being built,
        // before anything is subscribed. A user with no card number gets the current time in
        // milliseconds as the card code.
        return api.createUser(CreateUserRequest(
                id = user.id?.toInt(),
                fullName = surNamePart + user.firstName,
                name = user.firstName,
                surname = user.lastName,
                birthday = user.dbo,
                phone = TextHelper.formatPhoneNumber(user.phone),
                email = user.email
        ))
                .subscribeOn(Schedulers.io())
                .flatMap { api.createUserCard(CreateCardRequest(
                        guestId = it.id.toInt(),
                        cardCode = user.cardNumber ?: System.currentTimeMillis().toString()
                )) }
                .map {
                    // The result is true only when the card call's code is exactly "ok".
                    it.code == "ok"
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The rejection is delivered as an error Single rather than thrown at call time.
     */
    override fun updateUser(user: User, city: String): Single<Boolean> = Single.error(UnsupportedOperationException())

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * Returns an empty list whatever the cityId.
     */
    override fun getStreets(cityId: String): Single<List<String>> {
        return Single.just(mutableListOf())
    }

    /**
     * The menu mixes groups and items in one list. Only items that are not groups, have a parent,
     * and are neither disabled nor deleted become products.
     */
    override fun getProducts(): Observable<Product> {
        return api.getMenu()
                .subscribeOn(Schedulers.io())
                .map {
                    it.result
                }
                .flatMapObservable {
                    // The unfiltered list is kept so that each product's category name can be
                    // found among the groups that the filters drop, by matching mgId to parentId.
                    // A non-numeric weight becomes 0.0.
                    val products = it
                    Observable.fromIterable(it)
                            .filter { it.isGroup == "0" }
                            .filter { it.parentId != 0L }
                            .filter { !it.miDisable }
                            .filter { !it.deleted }
                            .map {
                                Product().apply {
                                    this.id = it.giId.toString()
                                    this.name  = it.name
                                    this.productPrice = it.price
                                    this.categoryId = it.parentId.toString()
                                    this.categoryName = products.firstOrNull { it.mgId.toString() == this.categoryId }?.name
                                    this.weight = it.miWeight?.toDoubleOrNull() ?: 0.0
                                    this.description = arrayListOf(it.mgDescription ?: "")
                                    this.photo = it.photoId?.let { SmartTouchApi.createPhotoUrl(it) }
                                }
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        // This var is captured by the item lambdas. concatMap sends the items one after another,
        // and each success adds one second. So three items are stamped T, T+1s and T+2s, where T
        // is also the header's time.
        var date = Date().time

        val dateStringValue = dateFormat.format(date)
        return api.setOrderHeader(CreateOrderRequest(
                    dateCreate = dateStringValue,
                    comment = postOrderData.comment,
                    orderSum = postOrderData.money,
                    terminalId = postOrderData.deliveryId?.terminalID?.toLong(),
                    guestId = postOrderData.user.id!!.toLong()
                ))
                .subscribeOn(Schedulers.io())
                .flatMap { res ->
                    Observable.fromIterable(postOrderData.products)
                            .concatMap { product ->
                                api.setOrderItem(CreateOrderItemRequest(
                                        orderId = res.id.toLong(),
                                        orderCreate = dateFormat.format(date),
                                        itemId = product.id.toLong(),
                                        itemCount = product.amount,
                                        itemSum = product.priceForQuantity
                                ))
                                        // each following item is stamped one second later
                                        .doOnSuccess { date += 1000 }
                                        .toObservable()
                            }
                            .toList()
                            .map {
                                // Item responses are discarded; every item only has to succeed,
                                // since one failure fails the whole Single. The success flag
                                // depends only on the header's version being non-null.
                                PostOrderResponse(
                                        res.version != null,
                                        res.id,
                                        postOrderData.money,
                                        postOrderData
                                )
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The user and the full product list are fetched together through zip. Orders are then queried
     * by guest_id, and each order's items by ord_id. Because flatMap merges the inner calls, the
     * returned list need not follow the server's row order.
     */
    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return Single.zip(
                getUser(login),
                getProducts().toList()
        ) { i1, i2 ->
            i1 to i2
        }
                .flatMap { data ->
                    val guestId = data.first.id!!
                    // A single equality condition on guest_id, grouped with "and".
                    api.getOrders(Query(
                            filter =
                            Query.Filter(
                            group = "and",
                            conditions = listOf(Query.Condition("=", "guest_id", guestId))
                    )))
                            .subscribeOn(Schedulers.io())
                            .flatMapObservable {
                                Observable.fromIterable(it.rows)
                            }
                            .map {
                                MyOrdersParentModel().apply {
                                    this.orderId = it.ordId.toString()
                                    // Throws if orderCreate does not match the pattern in
                                    // dateFormat, and that failure ends the whole Single.
                                    this.date = dateFormat.parse(it.orderCreate)!!.time
                                    this.price = it.orderSum
                                    this.status = convertStatus(it.orderState)
                                }
                            }
                            .flatMap { order ->
                                api.getOrderItems(Query(filter = Query.Filter(
                                        group = "and",
                                        conditions = listOf(Query.Condition("=", "ord_id", order.orderId!!))
                                )))
                                        .flatMapObservable { Observable.fromIterable(it.rows) }
                                        .map { convertOrderItem(it, data.second) }
                                        .toList()
                                        .toObservable()
                                        .map {
                                            // The order model is filled in place and then emitted
                                            // again, so the outer list holds the same objects.
                                            order.productList = it
                                            order
                                        }
                            }
                            .toList()
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Maps the numeric order state to a label, where codes 0 to 2 are all NEW. Unknown codes pass
     * through as their digits, for example 9 becomes "9".
     */
    protected open fun convertStatus(status: Long): String {
        return when(status) {
            0L, 1L, 2L -> "NEW"
            3L -> "CLOSED"
            4L -> "CANCELLED"
            5L, 6L -> "IN PROGRESS"
            7L -> "READY"
            else -> status.toString()
        }
    }

    /**
     * The unit price is the line sum divided by the count, for example 300.0 for 3 gives 100.0.
     * The name comes from the current menu and is empty when the product is no longer listed
     * there.
     */
    protected open fun convertOrderItem(item: OrderItem, products: List<Product>): Product {
        return Product().apply {
            val pr = products.firstOrNull { it.id == item.giId.toString() }
            this.id = item.giId.toString()
            this.setPrice(item.orderItemSum / item.orderItemCount)
            this.amount = item.orderItemCount
            this.name = pr?.name ?: ""
        }
    }

    override fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>> {
        TODO("Not yet implemented")
    }

    override fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int, reservationDate: Long, user: User, comment: String): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("Not yet implemented")
    }

    override fun isAddressAvailable(user: User, address: Address): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        TODO("Not yet implemented")
    }

    /**
     * Delegates to the Firebase data api, keyed by phone.
     */
    override fun isFirstOrderCreated(
        phone: String
    ): Single<Boolean> = mFirebaseDataApi.isFirstOrderCreated(phone)

    /**
     * Delegates to the Firebase data api, which stores the flag for the given phone.
     */
    override fun setFirstOrderCreated(
        phone: String, isOrderCreated: Boolean
    ): Single<Boolean> = mFirebaseDataApi.setFirstOrderCreated(phone, isOrderCreated)

}
