/*
 * Wraps the repository bound as "server" and forwards every call to it unchanged except getUser,
 * createUser and updateUser. Those three add Firebase user handling only when constants.serverType
 * is not FIREBASE. In that case getUser zips the server user with the Firebase admin user and
 * copies installDate, platform and isBonusReceived across. It writes the user back through
 * updateUser when platform or installDate is still empty. createUser and updateUser both go
 * through createAdditionalUserRequest, which fills defaults, sends addUser to Firebase and returns
 * only the server call's result. Dependencies come from KodeinX when the object is constructed, so
 * those bindings must already exist.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.IFirebaseAdminApi
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.ServerTypes
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Декоратор, используется при сборке на firebase и кафе сервер, только для записи пользователей в firebase
 */
open class AdditionalUserDataRepository: IDataRepository {

    private val constants: Constants = KodeinX.kodein.instance()
    private val firebaseAdminApi: IFirebaseAdminApi = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance("server")
    private val mFirebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()
    /**
     * One SimpleDateFormat, which is not thread-safe, is shared by every
     * createAdditionalUserRequest call on this object.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun getProducts(): Observable<Product> {
        return dataRepository.getProducts()
    }

    override fun isUserExists(login: String): Single<Boolean> {
        return dataRepository.isUserExists(login)
    }

    override fun getUser(login: String): Single<User> {

        // With a Firebase server type the wrapped repository's user is returned as is, with no
        // admin lookup and no write-back.
        if (constants.serverType == ServerTypes.FIREBASE) return dataRepository.getUser(login)

        val superData = dataRepository.getUser(login)
        // The Firebase lookup key is the login normalized by TextHelper.formatPhoneNumber; a
        // failed lookup becomes a default User() so the zip can still complete with the server
        // data.
        val fbData = firebaseAdminApi.getUser(TextHelper.formatPhoneNumber(login))
                .onErrorReturn { User() }

        // zipWith waits for both sources, and Firebase values overwrite the server's even when
        // they are null; an error from the server side still fails the whole Single, because only
        // the Firebase side is guarded.
        return superData.zipWith(fbData, BiFunction<User, User, User> { it, fd ->

            it.installDate = fd.installDate
            it.platform = fd.platform
            it.isBonusReceived = fd.isBonusReceived
            return@BiFunction it
        })
                .flatMap {
                    // missing firebase fields are written back through updateUser
                    if (it.platform.isNullOrEmpty() || it.installDate.isNullOrEmpty()) {
                        val user = it
                        // Calls this object's own updateUser, so createAdditionalUserRequest fills
                        // a null installDate or platform on this same user before addUser; e.g. a
                        // merged user with platform null is emitted with platform "android". The
                        // Boolean result is dropped, and constants.city.name!! throws if the city
                        // has no name.
                        updateUser(it, constants.city.name!!)
                                .map { user }
                    } else Single.just(it)
                }
    }

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        return dataRepository.refillUserBalance(user, balance)
    }

    override fun getStreets(cityId: String): Single<List<String>> {
        return dataRepository.getStreets(cityId)
    }

    override fun createUser(user: User, city: String): Single<Boolean> {

        return createAdditionalUserRequest(user, city, dataRepository.createUser(user, city))
    }

    override fun updateUser(user: User, city: String): Single<Boolean> {
        return createAdditionalUserRequest(user, city, dataRepository.updateUser(user, city))
    }

    /**
     * For a Firebase server type, request is returned untouched; otherwise missing fields are
     * filled in place on the caller's User, and the Firebase addUser call is paired with request.
     */
    protected open fun createAdditionalUserRequest(user: User, city: String, request: Single<Boolean>): Single<Boolean> {

        return when {
            constants.serverType == ServerTypes.FIREBASE -> request
            else -> {
                // Only a null installDate is replaced, so an empty string stays; the default is
                // the current date formatted as yyyy-MM-dd.
                if (user.installDate == null)
                    user.installDate = dateFormat.format(Date().time)

                if (user.platform == null) {
                    user.platform = "android"
                }

                // Unlike the two fields above, dbo is also replaced when it is empty, using a
                // fixed placeholder.
                if (user.dbo.isNullOrEmpty()) {
                    user.dbo = "0000-00-00"
                }

                // A failing addUser becomes false and is then ignored, because the zip emits only
                // b, the server result; a Firebase failure therefore never reaches the caller,
                // while a server error still fails the Single.
                return firebaseAdminApi.addUser(user, city)
                        .onErrorReturn { false }
                        .zipWith(request, BiFunction<Boolean, Boolean, Boolean>{ _, b -> return@BiFunction b })
            }
        }
    }

    /**
     * This and the methods below forward unchanged, so their behaviour is that of the "server"
     * binding.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        return dataRepository.postOrder(postOrderData)
    }

    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return dataRepository.getMyOrders(login)
    }

    override fun getAvailableTables(pointId: String,
                                    duration: Long,
                                    guestsCount: Int,
                                    reservationDate: Long): Single<List<Table>> {
        return dataRepository.getAvailableTables(pointId, duration, guestsCount, reservationDate)
    }

    override fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int,
                                   reservationDate: Long, user: User, comment: String): Single<Boolean> {
        return dataRepository.createReservation(pointId, tableId, duration, guestsCount,
                reservationDate, user, comment)
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        return dataRepository.getLoyaltyLevelsForUser(login)
    }

    override fun isAddressAvailable(user: User, address: Address): Single<Boolean> {
        return dataRepository.isAddressAvailable(user, address)
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return dataRepository.createOrderForReserveServer(postOrderData)
    }

    override fun isFirstOrderCreated(phone: String): Single<Boolean> {
        return dataRepository.isFirstOrderCreated(phone)
    }

    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> {
        return dataRepository.setFirstOrderCreated(phone, isOrderCreated)
    }

}
