/*
 * Implements the app's data repository against the iikoTransport REST API, with Firebase supplying
 * product groupings and the Plazius API supplying bonus data. Nearly every operation starts with
 * getAuthInfo, which pairs a "Bearer" token with an organisation id. That pair then drives one or
 * more API calls, and the responses are converted into domain models such as User, Product and
 * MyOrdersParentModel. Network work is subscribed on the io scheduler, and many public results are
 * delivered on the Android main thread. The menu passes through convertProductsIiko and then
 * groupProducts, which merges stop-list balances and Firebase groupings. Orders are built by
 * createOrderNew and sent by postOrder.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.GroupedProducts
import com.galmevio.shifu.data.net.api.iikoTransportAPI.IikoTransportUrl
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.AuthInfo
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Address
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.CreateOrUpdateUserBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.CreateOrderBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Customer
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.DeliveryPoint
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetOrdersHistoryBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetStreetsByCityBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetTokenBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetUserBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Item
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Order
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.OrganizationIdBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.OrganizationIdsBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.PaymentAdditionalData
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check.CheckOrderBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check.DeliveryAddress
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check.Modifier
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check.OrderItem
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportMenu
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportStopList
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportUser
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.TerminalGroupStopLists
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check.IikoTransportCheckOrderResponse
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history.IikoTransportHistory
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.APIIikoTransportInterface
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.Labels
import com.galmevio.shifu.view.utils.constants.PaymentMethods

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import retrofit2.HttpException

/**
 * Application master-data repository;
 */
open class IikoTransportDataRepository : IDataRepository {

    /**
     * Configuration source for payment type ids, order type ids, terminals, organisation ids and
     * feature flags; nearly every method below reads from it.
     */
    protected open val constants: Constants = KodeinX.kodein.instance()
    /**
     * Used only by getPlaziusBonuses.
     */
    protected open val plaziusApi: IPlaziusAPI = KodeinX.kodein.instance()
    // built on first use: its base address, the settings' domain, is known only once they are loaded
    protected open val iikoTransportApi: APIIikoTransportInterface by lazy { KodeinX.kodein.instance<APIIikoTransportInterface>() }
    /**
     * Supplies the grouped-product definitions that createProductsSingle passes to groupProducts.
     */
    protected open val firebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()
    protected open val mFirebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()
    /**
     * Holds the isFirstOrderCreated flag, which convertGetUserResponse writes and createUser and
     * isFirstOrderCreated read.
     */
    protected open val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    protected open val formatter = SimpleDateFormat("yyyy-MM-dd")
    protected open val date = Date()
    /**
     * Today's date as yyyy-MM-dd, computed once when the repository is created and then fixed for
     * its lifetime; createUser and setFirstOrderCreated use it as the fallback birthday.
     */
    protected open val current = formatter.format(date)

    /**
     * A getter rather than a stored value, so each token request reads the login currently held in
     * constants.
     */
    protected open val apiLogin get() = constants.iikoTransportApiLogin

    protected open val plaziusOrganization get() = constants.organizationPlazius

    data class AdditionalData (
        val credential: String,
        val searchScope :String = "PHONE"
    )

    data class AdditionalDataPlazius (
        val externalId: String,
        val externalIdType: String = "PHONE"
    )

    /**
     * Result of getPlaziusBonuses; discountPercent is derived from the Plazius ratio, not read
     * directly.
     */
    data class PlaziusUser(
        val id: String,
        val bonuses: Double,
        val discountPercent: Double
    )

    /**
     * Makes two sequential requests on every call: a token request, then an organisations request
     * made with that token. Nothing is cached, so callers that invoke this twice (postOrder,
     * createProductsSingle) repeat both round trips. The configured organizationIikoTransport id
     * wins whenever it is non-null; only otherwise is the id picked from the organisations
     * response by getOrgId.
     */
    fun getAuthInfo(): Single<AuthInfo> {
        return iikoTransportApi
            .getToken(
                url = IikoTransportUrl.token,
                apiLogin = GetTokenBody(apiLogin)
            ).flatMap {
                // The token carried in the returned AuthInfo already has the "Bearer " prefix, so
                // callers pass it straight through as the header value.
                iikoTransportApi.getOrganisations(
                    token = "Bearer ${it.token}",
                    url = IikoTransportUrl.organisations
                ).map { organisationsResponse ->
                    AuthInfo("Bearer ${it.token}", constants.organizationIikoTransport ?: organisationsResponse.getOrgId())
                }
            }
    }

    /**
     * Any failure (lookup error, network error, no emission) becomes false, so this cannot tell
     * "no such user" apart from "request failed". A user record counts only if its phone is
     * non-empty.
     */
    override fun isUserExists(login: String): Single<Boolean> {
        return getUser(login)
            .map { !it.phone.isNullOrEmpty() }
            .onErrorReturn { _ -> false }
    }

    override fun getUser(login: String): Single<User> {
        // The login is normalised by TextHelper before the lookup, so callers may pass it in any
        // form that helper accepts.
        val phoneNumber = TextHelper.formatPhoneNumber(login)
        return getAuthInfo()
            .subscribeOn(Schedulers.io())
            .flatMap {
                // getUser yields an Observable; firstOrError takes its first emission and turns an
                // empty stream into an error.
                iikoTransportApi
                    .getUser(
                        token = it.token,
                        url = IikoTransportUrl.user,
                        body = GetUserBody(
                            organizationId = it.organisationId,
                            phone = phoneNumber
                        )
                    )
                    .firstOrError()
            }
            .map { convertGetUserResponse(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Has a side effect beyond conversion: it overwrites preferencesManager.isFirstOrderCreated
     * with the server's bonus flag on every successful getUser.
     */
    protected open fun convertGetUserResponse(getUserResponse: IikoTransportUser): User =
        User().apply {
            id = getUserResponse.id
            phone = getUserResponse.phone
            firstName = getUserResponse.name
            lastName = getUserResponse.surname ?: ""
            email = getUserResponse.email
            // Keeps only the part before the first space, e.g. "1990-05-01 00:00:00.000" becomes
            // "1990-05-01", matching the format createUser sends back.
            dbo = getUserResponse.birthday?.split(' ')?.firstOrNull()
            // True when userData contains "true", e.g. the "android; true" value that createUser
            // writes once a bonus has been received.
            isBonusReceived = getUserResponse.userData?.contains("true") ?: false
            preferencesManager.isFirstOrderCreated = isBonusReceived
            // The balance comes from the first wallet only, and only when bonuses are enabled;
            // otherwise bonusBalance keeps the User default.
            if (constants.isBonuses) bonusBalance = getUserResponse.walletBalances?.firstOrNull()?.balance ?: 0.0
            cardNumber = getUserResponse.cards?.firstOrNull()?.number
        }

    /**
     * Looks the customer up with the caller's AuthInfo. If the stored userData is null or empty,
     * it writes "android" into it, keeping name, birthday and email, and then fetches the record
     * again. Otherwise the first lookup is returned unchanged.
     */
    protected open fun createCustomerSingle(authInfo: AuthInfo, phoneNumber: String): Single<IikoTransportUser> {
        return iikoTransportApi
            .getUser(
                url = IikoTransportUrl.user,
                token = authInfo.token,
                body = GetUserBody(
                    organizationId = authInfo.organisationId,
                    phone = phoneNumber
                )
            ).subscribeOn(Schedulers.io())
            .flatMap { res ->
                if (res.userData.isNullOrEmpty()) {
                    // The create-or-update response is discarded; the second lookup makes the
                    // returned record reflect what the server stored after the write.
                    iikoTransportApi
                        .createOrUpdateUser(
                            token = authInfo.token,
                            url = IikoTransportUrl.createOrUpdateUser,
                            body = CreateOrUpdateUserBody(
                                organizationId = authInfo.organisationId,
                                phone = res.phone,
                                userData = "android",
                                name = res.name,
                                birthday = res.birthday,
                                email = res.email
                            )
                        )
                        .toObservable()
                        .flatMap { response ->
                            iikoTransportApi
                                .getUser(
                                    url = IikoTransportUrl.user,
                                    token = authInfo.token,
                                    body = GetUserBody(
                                        organizationId = authInfo.organisationId,
                                        phone = phoneNumber
                                    )
                                )
                        }
                } else {
                    Observable.just(res)
                }
            }
            .firstOrError()
    }

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        return getAuthInfo()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { auth ->
                iikoTransportApi
                    .getUser(
                        token = auth.token,
                        url = IikoTransportUrl.user,
                        body = GetUserBody(
                            organizationId = auth.organisationId,
                            phone = user.phone
                        )
                    )
                    .flatMap { iikoTransportUser ->
                        return@flatMap Observable.just<Boolean>(
                            false
                        )
                    }
            }.firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only street names are kept, in the order the API returns them; ids and other street fields
     * are dropped.
     */
    override fun getStreets(cityId: String): Single<List<String>> {
        return getAuthInfo()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { authInfo ->
                iikoTransportApi.getStreetsByCity(
                    token = authInfo.token,
                    url = IikoTransportUrl.streetsByCity,
                    body = GetStreetsByCityBody(
                        cityId = cityId,
                        organizationId = authInfo.organisationId
                    )
                ).subscribeOn(Schedulers.io()).toObservable()
            }.map { streets ->
                streets.streets.map { it.name }
            }.firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Serves both creation and update, since the same create-or-update endpoint is used. The
     * result is mapped to true whenever the call emits, whatever the response body says. Errors
     * propagate to the caller. Unlike most methods here, the result is not switched to the main
     * thread.
     */
    override fun createUser(user: User, city: String): Single<Boolean> {
        return getAuthInfo()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { authInfo ->
                iikoTransportApi.createOrUpdateUser(
                    authInfo.token, IikoTransportUrl.createOrUpdateUser,
                    CreateOrUpdateUserBody(
                        name = user.firstName,
                        surName = user.lastName,
                        phone = user.phone,
                        email = user.email,
                        cardNumber = user.cardNumber,
                        birthday = (if (user.dbo != null && user.dbo != "0000-00-00")
                            user.dbo
                        else
                            current) + " 00:00:00.000",
                        organizationId = authInfo.organisationId,
                        userData = if (!user.isBonusReceived && !preferencesManager.isFirstOrderCreated) "android"
                        else "android; true"
                    )
                ).subscribeOn(Schedulers.io()).toObservable()
            }.map { true }
            .firstOrError()
    }

    /**
     * Succeeds immediately without any request; all parameters are ignored.
     */
    override fun createReservation(pointId: String, tableId: String,
                                   duration: Long, guestsCount: Int,
                                   reservationDate: Long, user: User, comment: String): Single<Boolean> {
        return Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same endpoint and body as createUser; the city argument is not used by either.
     */
    override fun updateUser(user: User, city: String) = createUser(user, city)

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("not implemented")
    }

    /**
     * Builds the create-order request body from the caller's order data and an already fetched
     * AuthInfo; apart from logging it makes no network call. At most two payments are added: one
     * money payment and one bonus payment. Example: money 500.0, bonuses 100.0, CARD, with
     * isIikoCard enabled gives a "Card" payment of 500.0 plus an "IikoCard" payment of 100.0 tied
     * to the user's phone.
     */
    fun createOrderNew(postOrderData: PostOrderData, additionalDataAsString : Boolean = true, authInfo: AuthInfo): CreateOrderBody {
        val phone = postOrderData.user.phone

        val payments = mutableListOf<com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Payment>()
        // The threshold skips the money payment when the amount is zero or only a rounding
        // remainder, e.g. when bonuses cover the whole order.
        if (postOrderData.money > 0.01) {
            // The when must cover every PaymentMethods value; CASH_OR_CARD is sent with the cash
            // payment type id.
            val method = when (postOrderData.payMethod) {
                PaymentMethods.CARD -> constants.paymentTypesIds.cardPaymentId
                PaymentMethods.CASH -> constants.paymentTypesIds.cashPaymentId
                PaymentMethods.CASH_OR_CARD -> constants.paymentTypesIds.cashPaymentId
                PaymentMethods.CARD_AT_POINT -> constants.paymentTypesIds.cardAtPointPaymentId
                PaymentMethods.CARD_FOR_COURIER -> constants.paymentTypesIds.cardCourierPaymentId
            }
            // Only CARD is sent with kind "Card"; CARD_AT_POINT and CARD_FOR_COURIER keep their
            // own type ids but are sent as kind "Cash".
            val name = if (postOrderData.payMethod == PaymentMethods.CARD) "Card" else "Cash"
            // The order's payState becomes isProcessedExternally, i.e. whether the money was
            // already taken outside the POS.
            val isProcessedExternally = postOrderData.payState
            val paySum = postOrderData.money
            payments.add(
                com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Payment(
                    isProcessedExternally = isProcessedExternally,
                    paymentTypeKind = name,
                    paymentTypeId = method,
                    sum = paySum
                )
            )
        }
        if (postOrderData.bonuses > 0.0) {
            // Bonuses are silently left out of the payments when isIikoCard is off, even though
            // postOrderData.bonuses is positive.
            val method = if (constants.isIikoCard) constants.paymentTypesIds.bonusPaymentId else null
            if (method != null) {
                val name = "IikoCard"
                payments.add(
                    com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.Payment(
                        isProcessedExternally = false,
                        paymentTypeKind = name,
                        paymentTypeId = method,
                        sum = postOrderData.bonuses,
                        paymentAdditionalData = PaymentAdditionalData(
                            name,
                            phone,
                            "PHONE"
                        )
                    )
                )
            }
        }
        val programsAndConditions = mutableListOf<String>()
        postOrderData.conditionsIds?.let { conditionIdsList -> programsAndConditions.addAll(conditionIdsList) }
        programsAndConditions.addAll(postOrderData.products.map { it.programId }.filter { it.isNotEmpty() })
        AppLogger.i("postOrderData.deliveryId?.terminalID: ${postOrderData.deliveryId?.terminalID}")
        // completeBefore is TimeParser's output with ":00.000" appended.
        val orderDate = TimeParser.convertTime(postOrderData.date) + ":00.000"
        // terminalGroupId is null when no delivery point is selected. The delivery address and the
        // delivery order type are used only when isDelivery is true; otherwise the pickup order
        // type is used and deliveryPoint is null.
        return CreateOrderBody(
            organizationId = authInfo.organisationId,
            terminalGroupId = postOrderData.deliveryId?.terminalID,
            order = Order(
                items = postOrderData.products.map { Item.from(it) },
                orderTypeId = if (postOrderData.isDelivery) constants.deliveryOrderTypeId else constants.pickUpOrderTypeId,
                phone = phone,
                payments = payments,
                customer = Customer(
                    id = postOrderData.user.id,
                    name = postOrderData.user.firstName,
                    surname = postOrderData.user.lastName
                ),
                deliveryPoint = if (postOrderData.isDelivery) DeliveryPoint(
                        Address.from(postOrderData.address)
                ) else null,
                comment = postOrderData.comment,
                completeBefore = orderDate,
                marketingSourceId = postOrderData.marketingSource
            )
        )
    }

    override fun isAddressAvailable(user: User, address: com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address): Single<Boolean> {
        // Not implemented for iikoTransport now
        return Single.just(true)
    }

    /**
     * Does not send anything: it fetches auth, builds the order body and emits the CreateOrderBody
     * itself, typed as Any.
     */
    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return getAuthInfo().flatMap {
            Single.just(createOrderNew(postOrderData, false, authInfo = it))
        }
    }

    /**
     * Returns a fixed one-table list without any request; the arguments are ignored.
     */
    override fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>> {
        return Single.just(listOf(Table("0", "--", 0, "0")))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the order once, then retries only on HTTP 500. The counter lives in this call, so
     * every postOrder starts at 5: the first four 500s each trigger a retry, giving at most five
     * attempts. After the fifth 500, or after any other error, takeWhile completes the retry
     * stream; the request stream then completes empty, and firstOrError reports
     * NoSuchElementException instead of the HttpException.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        var retriesCount = 5
        return getAuthInfo().subscribeOn(Schedulers.io())
                .flatMap {
                    // Auth is fetched twice: the outer result supplies the header token, and the
                    // inner one supplies the organisation id placed in the body.
                    getAuthInfo().flatMap { auth -> iikoTransportApi
                    .createOrderOrDelivery(
                        token = it.token,
                        url = IikoTransportUrl.createDelivery,
                        body = createOrderNew(postOrderData, authInfo = auth)
                    ).retryWhen { attempts ->
                        attempts.takeWhile {
                            // retry only on 500 http code
                            if (it is HttpException && it.code() == 500) {
                                retriesCount -= 1
                                retriesCount > 0
                            } else {
                                false
                            }
                        }
                    }.firstOrError()
                }
        }
            .map {
                // A response carrying errorInfo is turned into a plain Exception with no message,
                // so callers see only a generic failure.
                if (it.orderInfo.errorInfo != null){
                    throw Exception()
                } else{
                    // sum echoes the locally computed money amount, not a total returned by the
                    // server.
                    PostOrderResponse(
                        status = true,
                        orderId = it.orderInfo.id,
                        sum = postOrderData.money,
                        postOrderData = postOrderData,
                        additionalData = it.orderInfo
                    )
                }
            }.timeout(60, TimeUnit.SECONDS)
    }

    /**
     * Loads the full product list, then re-emits it one Product at a time on the main thread.
     */
    override fun getProducts(): Observable<Product> {
        return getAuthInfo()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { authInfo ->
                createProductsSingle(authInfo)
                    .toObservable()
            }.flatMap { products ->
                Observable.fromIterable(products)
            }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs four sources in parallel through zip: Firebase groupings, the menu, the stop list and a
     * fresh AuthInfo. A Firebase failure becomes an empty list, so the plain menu is still
     * returned. A menu, stop-list or auth failure fails the whole result. The AuthInfo given to
     * groupProducts comes from the zip's own getAuthInfo call, not from the argument.
     */
    protected open fun createProductsSingle(authInfo: AuthInfo): Single<List<Product>> {
        val groupedProductSingle = firebaseDataApi.getGroupedProducts()
            .onErrorReturn { emptyList() }
        val productSingle = iikoTransportApi.getMenu(
            authInfo.token,
            IikoTransportUrl.menu,
            OrganizationIdBody(authInfo.organisationId)
        ).map { convertProductsIiko(it) }.firstOrError().map { it.toMutableList() }
        // The stop list is fetched only when leftovers tracking is enabled; otherwise an empty
        // stop list means no product gets storageLeftovers set here.
        val stopListSingle = if (constants.app.storageLeftovers) {
            iikoTransportApi.getStopList(
                authInfo.token,
                IikoTransportUrl.stopList,
                OrganizationIdsBody(listOf(authInfo.organisationId))
            )
        } else Single.just(IikoTransportStopList(terminalGroupStopLists = emptyList()))
        return Single.zip(
            groupedProductSingle,
            productSingle,
            stopListSingle,
            getAuthInfo()
        ) { groupedProductList, productList, stopList, auth ->
            groupProducts(groupedProductList, productList, stopList.terminalGroupStopLists, auth)
        }
    }

    /**
     * The history request covers every active terminal's organisation (terminals without one are
     * skipped), while the menu is fetched for the authenticated organisation only. The menu is
     * needed because convertHistory uses it to tell weighed products from counted ones. The login
     * is prefixed with "+", e.g. "79991234567" becomes "+79991234567".
     */
    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return getAuthInfo().subscribeOn(Schedulers.io())
            .flatMapObservable {
                iikoTransportApi
                    .getOrdersHistory(
                        token = it.token,
                        url = IikoTransportUrl.ordersHistory,
                        body = GetOrdersHistoryBody(
                            phone = "+$login",
                            organizationIds = constants.activeTerminals.mapNotNull { it.organizationId }
                        )
                    ).subscribeOn(Schedulers.io())
                    .zipWith(iikoTransportApi.getMenu(it.token, IikoTransportUrl.menu, OrganizationIdBody(it.organisationId)).subscribeOn(
                        Schedulers.io()
                    )) { history, menu ->
                        convertHistory(history, menu)
                    }
            }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Asks the API to check an order before it is placed and returns the raw check response on the
     * main thread. A DeliveryAddress is always sent, with null fields when postOrderData.address
     * is null, even for pickup orders.
     */
    fun createCheckOrder(postOrderData: PostOrderData): Single<IikoTransportCheckOrderResponse>{
        return getAuthInfo().subscribeOn(Schedulers.io())
            .flatMapObservable {
        iikoTransportApi
            .checkOrder(
                token = it.token,
                url = IikoTransportUrl.checkOrder,
                body = CheckOrderBody(
                    isCourierDelivery = postOrderData.isDelivery,
                    deliveryAddress = DeliveryAddress(
                        house = postOrderData.address?.home,
                        city = postOrderData.address?.city,
                        streetId = postOrderData.address?.streetId,
                        streetName = postOrderData.address?.street
                    ),
                    orderItems = postOrderData.products.map { product ->
                        val modifierList = mutableListOf<Modifier>()
                        // Group modifiers and plain modifiers are flattened into one list per
                        // item, group modifiers first; any with amount 0 are then filtered out.
                        product.groupModifiers.forEach { gm ->
                            modifierList.addAll(gm.modifiers.map { Modifier(it.amount, it.modifierId, it.name) })
                        }
                        modifierList.addAll(product.modifiers.map { Modifier(it.amount, it.modifierId, it.name) })
                        OrderItem(
                            amount = product.amount,
                            id = product.id,
                            product = product.name,
                            modifiers = modifierList.filter { it.amount != 0 }
                        )},
                    organizationIds = listOf(it.organisationId)
                )
            ).toObservable()
            }.firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Mutates and returns the same products list: stop-list balances are written into matching
     * products, and grouped members are replaced by one combined product per group. Callers must
     * not rely on the list passed in staying unchanged.
     */
    protected open fun groupProducts(groupedProducts: List<GroupedProducts>?,
                                products: MutableList<Product>,
                                stopList: List<TerminalGroupStopLists>,
                                authInfo: AuthInfo): List<Product> {
        val terminalId = constants.selectedTerminal?.id

        // Only stop lists of the authenticated organisation are used. From each, the first
        // terminal-group entry matching the selected terminal is taken, or simply the first entry
        // when no terminal is selected.
        stopList.filter { it.organizationId == authInfo.organisationId }
            .map { x -> x.items.firstOrNull { it.terminalGroupId == terminalId || terminalId == null } }
            .forEach {
                it?.items?.forEach { x ->
                    products.firstOrNull { y -> y.id == x.productId }?.apply {
                        // Balances of GRAM products are multiplied by 1000, e.g. 2.5 becomes
                        // 2500.0; a zero or negative balance becomes 0.0. Products absent from the
                        // stop list keep their existing storageLeftovers.
                        storageLeftovers = (if (measureUnit == MeasureUnit.GRAM) 1000 else 1).let { mu ->
                            if (x.balance > 0.0) x.balance * mu else 0.0 }
                    }
                }
            }
        // Without Firebase groupings the menu is returned as it is, with only the balances
        // applied.
        if (groupedProducts.isNullOrEmpty()) return products
        groupedProducts.forEach { gp ->
            Product().apply {
                name = gp.name
                gp.products.forEach { uid ->
                    val p = products.firstOrNull { it.id == uid }
                    p?.also {
                        if (description.isNullOrEmpty()) description = it.description
                        productVariants.add(it)
                        products.remove(it)
                    }
                }
                // A group with no members found in the menu is discarded. Otherwise it takes its
                // category, photo and price from the first variant, and gets the id "g" plus that
                // variant's id, e.g. variant "abc" gives "g abc" written without the space as
                // "gabc".
                if (productVariants.isNotEmpty()) {
                    val p = productVariants[0]
                    categoryId = p.categoryId
                    categoryName = p.categoryName
                    photo = p.photo
                    id = "g${p.id}"
                    productPrice = p.price
                    products.add(this)
                }
            }
        }
        return products
    }

    /**
     * Converts each menu product that has at least one size price into a Product; products without
     * one are skipped. Modifier names, prices and codes are resolved by looking the modifier id up
     * among the menu's own products. An unresolved modifier is kept with an empty name and code
     * and price 0.0, while a resolved one marked deleted is dropped.
     */
    protected open fun convertProductsIiko(iikoTransportMenu: IikoTransportMenu): List<Product> {
        val pointStoreList = constants.pointStoreList
        val pointsStore = constants.pointsStore.map { it.terminalID }
        val productList = mutableListOf<Product>()
        // Products without size prices are skipped, rather than ending the whole menu.
        iikoTransportMenu.products.filter { !it.sizePrices.isNullOrEmpty() }.forEach { iikoProduct ->
            Product().apply {
                iikoProduct.modifiers?.forEach {
                    iikoTransportMenu.products.firstOrNull { x -> x.id == it.id }.let { modif ->
                        val modifName = if (modif == null) ""
                        else modif.name ?: ""
                        val modifPrice = if (modif == null) 0.0
                        else modif.sizePrices.firstOrNull()?.price?.currentPrice ?: 0.0
                        val modifCode = if (modif == null) ""
                        else modif.code ?: ""
                        val isDeletedModifier = modif?.isDeleted ?: false
                        if (!isDeletedModifier) {
                            this.modifiers.add(ProductModifier(it, modifName, modifPrice, modifCode))
                        }
                    }
                }
                // The group name comes from the menu groups, or is empty if none matches. The
                // group is added even when all of its children were dropped, in which case its
                // modifier list is empty.
                iikoProduct.groupModifiers?.forEach { gm ->
                    val group = iikoTransportMenu.groups?.firstOrNull { g -> g.id == gm.id }?.name ?: ""
                    val modifiers = mutableListOf<ProductModifier>()
                    gm.childModifiers?.forEach { cm ->
                        iikoTransportMenu.products.firstOrNull { x -> x.id == cm.id }.let {
                            val modifName = if (it == null) ""
                            else it.name ?: ""
                            val modifPrice = if (it == null) 0.0
                            else it.sizePrices.firstOrNull()?.price?.currentPrice ?: 0.0
                            val modifCode = if (it == null) ""
                            else it.code ?: ""
                            val isDeletedModifier = it?.isDeleted ?: false
                            if (!isDeletedModifier) {
                                modifiers.add(ProductModifier(cm, modifName, modifPrice, modifCode))
                            }
                        }
                    }
                    this.groupModifiers.add(ProductGroupModifier(gm, group, modifiers))
                }
                name = iikoProduct.name
                id = iikoProduct.id
                article = iikoProduct.code
                orderSort = iikoProduct.order
                // The menu weight is scaled by 1000, e.g. 0.25 becomes 250.0, and a missing weight
                // becomes 0.0.
                weight = (iikoProduct.weight ?: 0.0) * 1000
                // Products sold by balance are treated as weighed: gram units, steps and minimum
                // of 100 by default, and quantityForPrice set to the scaled weight, e.g. 250.
                if (iikoProduct.useBalanceForSell == true) {
                    quantityStep = 100
                    minQuantity = 100
                    quantityForPrice = weight.toInt()
                    measureUnit = MeasureUnit.GRAM
                    modifiersQuantityAsQuantity = false
                }
                // Uses a fixed placeholder image when there are no image links; otherwise the last
                // link, prefixed with constants.vpnForPhoto.
                photo = if (iikoProduct.imageLinks.isNullOrEmpty()) "https://upload.wikimedia.org/wikipedia/commons/a/ac/No_image_available.svg"
                else constants.vpnForPhoto + iikoProduct.imageLinks.last()
                spots = 1
                // first() cannot fail here because products without size prices were filtered out
                // above.
                productPrice = iikoProduct.sizePrices.first().price.currentPrice
                // Only the first tag is read. If it does not start with a known prefix it is
                // treated as a weight tag. Example: "100,50" becomes "weight:100,50", so a weighed
                // product gets minQuantity 100 and quantityStep 50. The tag is then split on ";"
                // so it can carry several directives.
                iikoProduct.tags?.takeIf { it.isNotEmpty() }?.also { tags ->
                    val priceTag = IikoTransportDataRepository.tags.firstOrNull { tags[0].startsWith(it) }?.let { tags[0] } ?: "${TAG_WEIGHT}${tags[0]}"
                    priceTag.split(";").forEach { tag ->
                        if (iikoProduct.useBalanceForSell == true){
                            if (tag.trim().startsWith(TAG_WEIGHT)) {
                                // A weight directive needs exactly two comma-separated parts and
                                // applies only to weighed products; a part that does not parse as
                                // an integer falls back to 100.
                                tag.trim().replace(TAG_WEIGHT, "").split(",").takeIf { it.size == 2 }
                                    ?.also {
                                        minQuantity = it[0].trim().toIntOrNull() ?: 100
                                        quantityStep = it[1].trim().toIntOrNull() ?: 100
                                    }
                            }
                        }
                        if (tag.trim().startsWith(TAG_SALES)) {
                            // A sales directive "sales:200,150" sets the price to 200 and
                            // discountValue to 100*(1-150/200) = 25.0, applied to this product
                            // only; a part that does not parse keeps the current productPrice.
                            tag.trim().replace(TAG_SALES, "").split(",").takeIf { it.size == 2 }
                                ?.also {
                                    val inP = it[0].trim().toDoubleOrNull() ?: productPrice
                                    val outP = it[1].trim().toDoubleOrNull() ?: productPrice
                                    productPrice = inP
                                    discountValue = (100.0 * (1.0 - outP / inP))
                                    setDiscount(true)
                                    useDiscountOnlyForProduct = true
                                }
                        }
                    }
                }

                // Visible only when the parent group exists in the menu and is not a modifier
                // group, the first size price is included in the menu, and the product is not
                // deleted; a missing parent group means invisible.
                setVisible((iikoTransportMenu.groups?.firstOrNull { g -> g.id ==
                        iikoProduct.parentGroup }?.isGroupModifier?.let { !it } ?: false) &&
                        iikoProduct.sizePrices.first().price.isIncludedInMenu && !iikoProduct.isDeleted)
                // Visibility already required the parent group to exist, so blockingFirst finds it
                // here rather than failing on an empty stream.
                if (!iikoProduct.parentGroup.isNullOrEmpty() && getVisible()) {
                    categoryName = Observable.fromIterable(iikoTransportMenu.groups)
                        .filter { x ->
                            x.id == iikoProduct.parentGroup
                        }.blockingFirst().name
                    categoryId = iikoProduct.parentGroup
                    order = Observable.fromIterable(iikoTransportMenu.groups)
                        .filter { x ->
                            x.id == iikoProduct.parentGroup
                        }.blockingFirst().order
                }
                // Always a one-element list, holding the empty string when the menu has no
                // description.
                description = iikoProduct.description?.takeIf { it.isNotEmpty() }?.let {
                    arrayListOf(it)
                } ?: arrayListOf("")
                orderSort = iikoProduct.order
                // seoTitle is split on ";" and each piece is matched against the Labels enum names
                // after upper-casing. Pieces are not trimmed, so " new" with a leading space
                // matches nothing. Unknown pieces are dropped, and a null seoTitle leaves labels
                // null.
                labels = iikoProduct.seoTitle?.let {
                    val tags = it.split(";")
                    val result = mutableListOf<Labels>()
                    tags.forEach {tag ->
                        Labels.values().firstOrNull { label -> label.toString() == tag.uppercase(Locale.ROOT) }
                            ?.let { label -> result.add(label) }
                    }
                    result
                }
                productList.add(this)

            }
        }
        return productList
    }

    /**
     * Flattens the orders of all organisations into one list, one entry per order with its
     * products and status. Items of weighed menu products have their amount multiplied by 1000,
     * e.g. 0.35 becomes 350. Other items, including those no longer on the menu, are truncated to
     * an integer, e.g. 2.7 becomes 2. Any product whose amount ends up below 1 is filtered out.
     */
    protected open fun convertHistory(history: IikoTransportHistory, menu: IikoTransportMenu): List<MyOrdersParentModel> =
        mutableListOf<MyOrdersParentModel>().apply {
            history.ordersByOrganizations.forEach { x ->
                x.orders.forEach { o ->
                    add(MyOrdersParentModel().apply {
                        this.date = o.timestamp
                        this.price = o.order?.sum ?: 0.0
                        this.productList = o.order?.items?.let {
                            mutableListOf<Product>().apply {
                                it.forEach { x ->
                                    Product().apply {
                                        this.id = x.product.id
                                        this.name = x.product.name
                                        this.amount = menu.products.firstOrNull { it.id == this.id }
                                            ?.let { it.useBalanceForSell == true }.let {
                                                if (it ?: false) (x.amount * 1000).toInt() else x.amount.toInt()
                                            }
                                        this.productPrice = x.price
                                        // Modifiers with a product group are collected per group,
                                        // and toSet collapses equal group entries so each appears
                                        // once; modifiers without a group are added as plain
                                        // modifiers below.
                                        x.modifiers?.mapNotNull { it.productGroup }?.toSet()?.forEach { itt ->
                                            this.groupModifiers.add(ProductGroupModifier(
                                                modifierId = itt.id,
                                                name = itt.name,
                                                modifiers = x.modifiers.filter { it.productGroup?.id == itt.id }
                                                    .map { ProductModifier(it.product.id, name = it.product.name, price = it.price, amount = it.amount.toInt()) }
                                                    .toMutableList()
                                            ))
                                        }
                                        x.modifiers?.filter { it.productGroup == null }?.forEach {
                                            this.modifiers.add(ProductModifier(it.product.id, name = it.product.name, price = it.price, amount = it.amount.toInt()))
                                        }
                                        add(this)
                                    }
                                }

                            }.filter { it.amount >= 1 }
                        } ?: listOf()
                        // When the order details are missing, the creation status is shown
                        // instead.
                        this.status = o.order?.status ?: o.creationStatus
                    })
                }
            }
        }

    /**
     * Chains three Plazius requests: a token, the customer found by login, then that customer's
     * bonus information. The discount percent is 10 times the ratio, e.g. ratio 0.5 gives 5.0.
     * Only a failure of the bonus-information step falls back to 0.0; token or customer failures,
     * including a null customer id hitting !!, fail the whole Single.
     */
    protected open fun getPlaziusBonuses(login: String): Single<PlaziusUser> {
        val org = plaziusOrganization
        return plaziusApi.getToken(constants.plaziusUserId, constants.plaziusPassword).firstOrError()
            .flatMap { token ->
                plaziusApi.getBonuses(token, org, login).firstOrError()
                    .flatMap { customer ->
                        val id = customer.id!!
                        plaziusApi.getBonusInformation(token, org, id).map { bonusInformationResponse ->
                            PlaziusUser(id, customer.balance, 10 * bonusInformationResponse.ratio)
                        }.onErrorReturn { PlaziusUser(id, customer.balance, 0.0) }
                    }
            }
    }

    /**
     * Reads only the locally stored flag; the phone argument is ignored.
     */
    override fun isFirstOrderCreated(phone: String): Single<Boolean> = Single.just(preferencesManager.isFirstOrderCreated)

    /**
     * Re-reads the user from the server, which also overwrites the stored flag, then sets the flag
     * and writes the record back through updateUser. A missing birthday is set to today first. Any
     * failure yields false. Because createUser also consults the stored flag, passing false still
     * writes "android; true" when the server already had the bonus flag.
     */
    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> =
        getUser(phone)
            .flatMap {
                it.isBonusReceived = isOrderCreated
                if (it.dbo.isNullOrEmpty()) it.dbo = current
                updateUser(it, constants.city.name ?: "")
            }
            .onErrorReturn { false }

    /**
     * Prefixes recognised in a product's first tag by convertProductsIiko; tags lists them so an
     * untagged value can be detected and treated as a weight directive.
     */
    private companion object {
        @Deprecated("")
        private const val TAG_SALES = "sales:"
        @Deprecated("")
        private const val TAG_WEIGHT = "weight:"
        @Deprecated("")
        private val tags = listOf(TAG_WEIGHT, TAG_SALES)
    }
}
