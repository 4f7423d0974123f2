/*
 * Implements IDataRepository on top of the remote API behind iikoApi, with firebaseDataApi
 * supplying product groupings and plaziusApi serving as a second, optional bonus source. Most
 * public calls first read token, which asks for a fresh access token, then flatMap into one or
 * more API requests on the io scheduler, and many deliver results on the Android main thread.
 * Customer reads run getUser → createUserSingle, which zips createCustomerSingle with
 * createProgramsSingle and fills a User. Orders are built by createOrderNew, whose IikoOrder feeds
 * the check, post and reserve-server paths. Catalog data runs through convertProductsIiko and then
 * groupProducts, and convertIikoHistory reuses convertProductsIiko to price past orders; flags in
 * constants such as isBonuses, isPlazius and isIikoCard choose the branches.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.GroupedProducts
import com.galmevio.shifu.data.net.api.iikoAPI.entities.IikoOrder
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program
import com.galmevio.shifu.data.net.api.iikoAPI.entities.RefillBalanceRequest
import com.galmevio.shifu.data.net.api.iikoAPI.entities.ResponseCheckOrderToIiko
import com.galmevio.shifu.data.net.api.iikoAPI.entities.StopList
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.data.utils.UrlUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko.CreateOrUpdateUserIiko
import com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko.Customer
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductsIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceIikoHistoryOrdersUser.IikoHistoryOrdersUser
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser.ResponseUserIiko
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
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Every collaborator and converter is protected open, so a subclass can swap any API client or any
 * conversion step. The class declares only val properties; the one piece of state it writes
 * outside a request chain is preferencesManager.isFirstOrderCreated.
 */
open class IikoDataRepository : IDataRepository {

    /**
     * These dependencies are resolved from the KodeinX container while an instance is being
     * constructed, so the container must already be configured when the repository is created.
     */
    protected open val constants: Constants = KodeinX.kodein.instance()
    protected open val plaziusApi: IPlaziusAPI = KodeinX.kodein.instance()
    // built on first use: its base address, the settings' domain, is known only once they are loaded
    protected open val iikoApi: APIIikoInterface by lazy { KodeinX.kodein.instance<APIIikoInterface>() }
    protected open val firebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()
    protected open val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()

    /**
     * These getters have no backing field and read constants on every access, so each request uses
     * whatever credentials and organization ids are loaded at that moment.
     */
    protected open val userId get() = constants.iikoUserId
    protected open val password get() = constants.iikoPassword
    protected open val organizationId get() = constants.organizationIiko
    protected open val plaziusOrganization get() = constants.organizationPlazius

    /**
     * This has no backing field, so every read calls iikoApi.getToken with a URL built from userId
     * and password. Each method below reads it once at the start of its chain and passes the token
     * string into the URL builders.
     */
    val token
        get() = iikoApi.getToken(UrlUtil.iikoGetTokenUrl(userId, password))

    /**
     * Any error from getUser maps to false, not just an unknown login: network failures, token
     * failures and a missing bonus system all report the user as absent.
     */
    override fun isUserExists(login: String): Single<Boolean> {
        return getUser(login)
            .map { true }
            .onErrorReturn { false }
    }

    /**
     * The phone number is normalised through TextHelper.formatPhoneNumber before lookup, and the
     * same formatted value is what ends up in User.phone via createUserSingle. The work runs on
     * the io scheduler and the result arrives on the main thread.
     */
    override fun getUser(login: String): Single<User> {
        val formattedLogin = TextHelper.formatPhoneNumber(login)
        return token
            .subscribeOn(Schedulers.io())
            .flatMap { token -> createUserSingle(token, formattedLogin) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the customer by phone and guarantees the returned record carries userData.
     * firstOrError keeps only the first customer emitted, whichever branch produced it.
     */
    protected open fun createCustomerSingle(token: String, phoneNumber: String): Single<ResponseUserIiko> {
        return iikoApi
            .getUserIikoObservable(UrlUtil.iikoGetUserUrl(token, organizationId, phoneNumber))
            .subscribeOn(Schedulers.io())
            .flatMap { customer ->
                if (customer.userData.isNullOrEmpty()) {
                    // With no userData on the fetched record, a create-or-update request is sent
                    // that copies email, name, phone and birthday and sets userData to "android".
                    // The customer is then fetched again, so the caller sees the stored record
                    // rather than the local copy.
                    val createData = CreateOrUpdateUserIiko()
                    val customerData = Customer()
                    customerData.email = customer.email
                    customerData.name = customer.name
                    customerData.phone = customer.phone
                    customerData.birthday = customer.birthday
                    customerData.userData = "android"
                    createData.customer = customerData

                    iikoApi
                        .createOrUpdateUserObservable(UrlUtil.iikoPostUserUrl(token,organizationId), createData)
                        .toObservable()
                        .flatMap {
                            iikoApi.getUserIikoObservable(UrlUtil.iikoGetUserUrl(token, organizationId, phoneNumber))
                        }
                } else {
                    Observable.just(customer)
                }
            }
            .firstOrError()
    }

    /**
     * A failure to load programs is turned into an empty list, so the zip in createUserSingle
     * still succeeds and the discount falls back to constants.staticBonusPercent.
     */
    protected open fun createProgramsSingle(token: String): Single<List<Program>> {
        return iikoApi
            .getPrograms(UrlUtil.iikoGetProgramsUrl(token, organizationId))
            .subscribeOn(Schedulers.io())
            .onErrorReturn { emptyList() }
    }

    /**
     * Both singles run together through zipWith, and the User is built only when both have a
     * value. A failure from createCustomerSingle, or an exception thrown inside the zipper, fails
     * the whole Single.
     */
    protected open fun createUserSingle(token: String, phoneNumber: String): Single<User> {
        return createCustomerSingle(token, phoneNumber)
                .zipWith(createProgramsSingle(token)) { customer, programs ->
                    val user = User()
                    user.id = customer.id
                    user.phone = phoneNumber
                    user.firstName = customer.name
                    user.lastName = customer.surname ?: ""
                    user.email = customer.email
                    // This matches the marker createUser writes: userData "android; true" sets the
                    // flag, while plain "android" or a null userData clears it.
                    user.isBonusReceived = customer.userData?.contains("true") ?: false
                    // This is a side effect on shared preferences: every successful user load
                    // overwrites the cached flag that isFirstOrderCreated later returns.
                    preferencesManager.isFirstOrderCreated = user.isBonusReceived

                    val birthday = customer.birthday
                    // Null or empty birthdays pass through unchanged. Only a value containing "."
                    // goes through TimeParser.parseDateFormat; any other string is kept as is.
                    user.dbo = if (birthday == null || birthday.isEmpty())
                        birthday
                    else
                        if (birthday.contains("."))
                            TimeParser.parseDateFormat(birthday)
                        else
                            birthday

                    // The first active category supplies the id used to pick a discount. With no
                    // categories, or none active, "*" is used instead.
                    val categoryId = customer.categories
                            ?.firstOrNull { it.isActive }
                            ?.id ?: "*"

                    // Every program's marketing campaigns are flattened into one list of
                    // orderActionConditionBindings, and Program.getDiscountPercent chooses a value
                    // for categoryId. A null result falls back to constants.staticBonusPercent.
                    user.discountPercent = Program
                            .run { programs.map { it.marketingCampaigns.map {campaign ->  campaign.orderActionConditionBindings}.flatten() }.flatten().getDiscountPercent(categoryId) }
                            ?: constants.staticBonusPercent

                    // Bonus data is added only when bonuses are enabled. isPlazius is checked
                    // before isIikoCard, so it wins if both are set; if neither is set, the thrown
                    // RuntimeException becomes an error of the Single returned by
                    // createUserSingle.
                    if (constants.isBonuses) {
                        when {
                            constants.isPlazius -> {
                                try {
                                    // blockingGet waits on the thread where the zip emits, which
                                    // is the io thread the upstream requests run on. On success it
                                    // overrides both the bonus and the program-derived discount.
                                    val plaziusUser = getPlaziusBonuses(user.phone).blockingGet()
                                    user.bonus = plaziusUser.bonuses.toString()
                                    user.discountPercent = plaziusUser.discountPercent
                                } catch (e: Exception) {
                                    // A failure is only logged, so the user is still returned with
                                    // the discount computed above and whatever bonus value User
                                    // starts with.
                                    AppLogger.e(e)
                                    AppLogger.toCrashlytics(e)
                                }
                            }
                            constants.isIikoCard -> {
                                // The wallet is matched by constants.bonusWalletId when that is
                                // configured, otherwise by programType "Bonus". The first match's
                                // balance is used, with 0.0 when there are no balances or no
                                // match.
                                val balance = customer.walletBalances
                                        ?.filter {
                                            if (constants.bonusWalletId != null)
                                                constants.bonusWalletId == it.wallet.id
                                            else
                                                "Bonus" == it.wallet.programType
                                        }?.map { it.balance }
                                        ?.firstOrNull()
                                        ?: 0.0
                                user.bonus = balance.toString()
                            }
                            else -> throw RuntimeException("Unknown bonus system")
                        }
                    }

                    // Only the first card is used; a null or empty card list leaves cardNumber
                    // untouched.
                    val cardsNumber = customer.cards
                    if (!cardsNumber.isNullOrEmpty()) {
                        user.cardNumber = cardsNumber[0].number
                    }
                    user
                }
    }

    /**
     * Resolves the bonus wallet again from a fresh customer fetch and then requests a top-up,
     * sending the amount as balance.toString(). Errors from the token or the customer fetch still
     * fail the Single; only the refill request itself is mapped to false on error.
     */
    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        return token
                .subscribeOn(Schedulers.io())
                .flatMapObservable { token ->
                    iikoApi
                            .getUserIikoObservable(UrlUtil.iikoGetUserUrl(token, organizationId, user.phone))
                            .map {
                                // This applies the same wallet selection as the iikoCard branch of
                                // createUserSingle but keeps the wallet id. It yields "" when
                                // there are no balances or no wallet matches.
                                it.walletBalances?.filter {
                                    if (constants.bonusWalletId != null)
                                        constants.bonusWalletId == it.wallet.id
                                    else
                                        "Bonus" == it.wallet.programType
                                }
                                        ?.map { it.wallet.id }
                                        ?.firstOrNull()
                                        ?: ""
                            }
                            .flatMap { walletId ->
                                if (walletId.isEmpty())
                                    // An empty wallet id skips the refill request and reports
                                    // false.
                                    Observable.just(false)
                                else
                                    iikoApi
                                            .refillBalance(UrlUtil.iikoPostRefillBalanceUrl(token), RefillBalanceRequest(organizationId, user.id, walletId, balance.toString()))
                                            .subscribeOn(Schedulers.io())
                                            .toObservable()
                                            .map { true }
                                            .onErrorReturn { false }
                            }
                }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each street is reduced to its name; the !! throws on a null name, and the error then reaches
     * the subscriber.
     */
    override fun getStreets(cityId: String): Single<List<String>> {
        return token
                .subscribeOn(Schedulers.io())
                .flatMapObservable { token ->
                    iikoApi
                            .getStreetsListIikoObservable(UrlUtil.iikoGetStreetsListUrl(token, organizationId, cityId))
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                }
                .map { list -> list.map { it.name!! } }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Serves both creation and update, because updateUser delegates here. The request body is
     * assembled before any network call, so the user's current fields are captured when the method
     * is called.
     */
    override fun createUser(user: User, city: String): Single<Boolean> {

        val createData = CreateOrUpdateUserIiko()
        val customerData = Customer()
        customerData.email = user.email
        customerData.name = user.firstName
        customerData.surName = user.lastName
        customerData.phone = TextHelper.formatPhoneNumber(user.getmPhone())
        customerData.birthday = user.dbo
        // The "true" in userData is the marker createUserSingle later reads back into
        // isBonusReceived.
        customerData.userData = if (user.isBonusReceived) "android; true" else "android"
        user.cardNumber.run {
            if (!isNullOrEmpty()){
                customerData.magnetCardTrack = this
                customerData.magnetCardNumber = this
            }else{
                // Without a card number, one is generated from the current epoch milliseconds, so
                // each such call sends a different value, e.g. "1700000000000".
                val generatedCardNumber = System.currentTimeMillis().toString()
                customerData.magnetCardTrack = generatedCardNumber
                customerData.magnetCardNumber = generatedCardNumber
            }
        }

        createData.customer = customerData

        // Any successful response maps to true, and errors propagate unchanged. Unlike getUser, no
        // observeOn is applied, so the result arrives on the io thread.
        return token
                .subscribeOn(Schedulers.io())
                .flatMapObservable { token ->
                    iikoApi
                            .createOrUpdateUserObservable(UrlUtil.iikoPostUserUrl(token,organizationId), createData)
                            .subscribeOn(Schedulers.io())
                            .toObservable()
                }
                .map { true }
                .firstOrError()
    }

    override fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int, reservationDate: Long, user: User, comment: String): Single<Boolean> {
        return Single.just(true)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The remote API is called through the same create-or-update request, so updating is the same
     * request as createUser.
     */
    override fun updateUser(user: User, city: String): Single<Boolean> {
        return createUser(user, city)
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("not implemented")
    }

    /**
     * Builds a minimal probe order with no items and one unpaid cash payment of "1".
     * isAddressAvailable sends it only to check whether the address is accepted for delivery.
     */
    protected open fun createTestOrder(user: User, address: Address): IikoOrder {
        val phoneNumber = user.phone
        val customer = IikoOrder.Customer(
                user.id,
                "x",
                phoneNumber
        )

        // The delivery time is the current time plus 20000 ms (20 seconds), formatted by
        // TimeParser.convertTime with ":00" seconds appended.
        val deliveryDate = TimeParser.convertTime(System.currentTimeMillis() + 20000) + ":00"
        val payStatus = false
        // The !! throws when no cash payment type id is configured; the exception surfaces from
        // isAddressAvailable before any Single is returned.
        val cardPaymentTypeId = constants.paymentTypesIds.cashPaymentId!!
        val paymentType = IikoOrder.PaymentType(cardPaymentTypeId)
        val paymentItem = IikoOrder.PaymentItem("1", paymentType, payStatus)
        val paymentItemList = listOf(paymentItem)
        val newAddress = APIIikoInterface.convertOldAddressToNewAddress(address)
        val order = IikoOrder.Order(
                phone = phoneNumber,
                isSelfService = false,
                address = newAddress,
                date = deliveryDate,
                items = emptyList(),
                paymentItems = paymentItemList
        )
        return IikoOrder(organizationId, order, customer)
    }

    /**
     * AdditionalData and AdditionalDataPlazius are the object forms of the bonus payment's extra
     * data. Their field names and default scope match the JSON strings that createOrderNew writes
     * when additionalDataAsString is true.
     */
    data class AdditionalData(
            val credential: String,
            val searchScope: String = "PHONE")

    data class AdditionalDataPlazius(
            val externalId: String,
            val externalIdType: String = "PHONE")

    /**
     * Converts PostOrderData into the IikoOrder used by the check, post and reserve-server calls.
     * With additionalDataAsString true, bonus payment extra data is a JSON string; with false, it
     * is an AdditionalData or AdditionalDataPlazius object, and only createOrderForReserveServer
     * asks for that form.
     */
    open fun createOrderNew(postOrderData: PostOrderData, additionalDataAsString: Boolean = true): IikoOrder {

        /**
         * This mutates the caller's PostOrderData, so the cleared deliveryId stays cleared after
         * the call and also yields a null deliveryTerminalId below.
         */
        if (constants.app.terminalAsNullToIiko) {
            postOrderData.deliveryId = null
        }

        val phoneNumber = postOrderData.user.phone

        val paymentItems = mutableListOf<IikoOrder.PaymentItem>()

        /**
         * A money payment item is added only above 0.01, so a fully bonus-paid order carries no
         * zero-sum money entry.
         */
        if (postOrderData.money > 0.01) {
            val sum = TextHelper.getInstance().formatDoubleToIikoPrice(postOrderData.money)
            // The when covers every PaymentMethods value, and CASH_OR_CARD is sent as a cash
            // payment.
            val cardPaymentTypeId = when (postOrderData.payMethod) {
                PaymentMethods.CARD -> constants.paymentTypesIds.cardPaymentId
                PaymentMethods.CASH -> constants.paymentTypesIds.cashPaymentId
                PaymentMethods.CASH_OR_CARD -> constants.paymentTypesIds.cashPaymentId
                PaymentMethods.CARD_AT_POINT -> constants.paymentTypesIds.cardAtPointPaymentId
                PaymentMethods.CARD_FOR_COURIER -> constants.paymentTypesIds.cardCourierPaymentId
            }
            val payStatus = postOrderData.payState
            // The !! throws if the chosen payment type id is not configured in
            // constants.paymentTypesIds.
            val paymentType = IikoOrder.PaymentType(cardPaymentTypeId!!)
            val paymentItem = IikoOrder.PaymentItem(sum, paymentType, payStatus)
            paymentItems.add(paymentItem)
        }

        /**
         * A bonus payment is always marked unpaid. Its extra data identifies the customer by
         * phone, so the bonus source can find the account.
         */
        if (postOrderData.bonuses > 0.00) {
            val bonusPaymentTypeId: String?
            val additionalData: Any?
            when {
                constants.isIikoCard -> {
                    bonusPaymentTypeId = constants.paymentTypesIds.bonusPaymentId
                    // For phone "P", the string form is {"searchScope": "PHONE", "credential":
                    // "P"}; the object form is AdditionalData("P") with the default scope "PHONE".
                    additionalData = if (additionalDataAsString) "{\"searchScope\": \"PHONE\", \"credential\": \"$phoneNumber\"}" else AdditionalData(phoneNumber)
                }

                constants.isPlazius -> {
                    bonusPaymentTypeId = constants.paymentTypesIds.bonusPaymentId
                    additionalData = if (additionalDataAsString) "{\"externalIdType\": \"PHONE\", \"externalId\": \"$phoneNumber\"}" else AdditionalDataPlazius(phoneNumber)
                }

                else -> {
                    // With neither bonus system configured, bonusPaymentTypeId stays null and the
                    // let below adds no bonus item even though bonuses > 0.
                    bonusPaymentTypeId = null
                    additionalData = null
                }
            }
            bonusPaymentTypeId?.let { paymentId ->
                val sum = TextHelper.getInstance().formatDoubleToIikoPrice(postOrderData.bonuses)
                val paymentType = IikoOrder.PaymentType(paymentId)
                val paymentItem = IikoOrder.PaymentItem(sum, paymentType, false, additionalData)
                paymentItems.add(paymentItem)
            }
        }
        val deliveryServiceType: String?
        val campaigns = mutableListOf<String>()

        /**
         * Manual conditions are the explicit conditionsIds plus each product's non-empty
         * programId. For example, conditionsIds ["a"] and products with programIds "a" and "" give
         * ["a", "a"], which distinct reduces to ["a"].
         */
        postOrderData.conditionsIds?.let { campaigns.addAll(it) }
        campaigns.addAll(postOrderData.products.map { it.programId }.filter { it.isNotEmpty() })

        /**
         * The terminal id comes from the delivery point; a null deliveryId, including one cleared
         * above, sends no terminal.
         */
        if (postOrderData.deliveryId == null) {
            deliveryServiceType = null
        } else {
            deliveryServiceType = postOrderData.deliveryId!!.terminalID
        }

        /**
         * A null address stays null; otherwise it is converted to the shape IikoOrder.Order
         * expects.
         */
        val address = if (postOrderData.address == null) {
            null
        } else {
            APIIikoInterface.convertOldAddressToNewAddress(postOrderData.address!!)
        }

        /**
         * The order date is postOrderData.date formatted by TimeParser.convertTime with ":00"
         * appended, and items are converted one by one through IikoOrder.Item.from.
         */
        val order = IikoOrder.Order(
                discountCardTypeId = postOrderData.discountPercent,
                phone = phoneNumber,
                // Если заказ не на доставку, то делаем его самовывозом
                isSelfService = !postOrderData.isDelivery,
                comment = postOrderData.comment,
                address = address,
                date = TimeParser.convertTime(postOrderData.date) + ":00",
                personsCount = postOrderData.qtyPerson.toString(),
                marketingSource = postOrderData.marketingSource,
                items = postOrderData.products.map { IikoOrder.Item.from(it)  },
                paymentItems = paymentItems
        )

        val customer = IikoOrder.Customer(postOrderData.user.id, postOrderData.user.firstName, phoneNumber)

        /**
         * distinct removes duplicate condition ids, which arise when several products share a
         * programId.
         */
        return IikoOrder(
                organization = organizationId,
                order = order,
                customer = customer,
                deliveryTerminalId = deliveryServiceType,
                applicableManualConditions = campaigns.distinct()
        )
    }

    /**
     * The address counts as available only when the check response reports no problem. The probe
     * order is logged as JSON before the request.
     */
    override fun isAddressAvailable(user: User, address: Address):Single<Boolean> {
        val order = createTestOrder(user, address)
        AppLogger.asJson("Check order", order)
        return token
                .flatMap { token -> createCheckOrderSingle(token, order) }
                .map { it.problem == null }
    }

    /**
     * Public variant for callers holding PostOrderData: it builds the order with string-form extra
     * data before reading token, then runs the same retrying check.
     */
    fun createCheckOrderSingle(postOrderData: PostOrderData): Single<ResponseCheckOrderToIiko> {
        return createOrderNew(postOrderData).let { order ->
            token.flatMap { token -> createCheckOrderSingle(token, order) }
        }
    }

    protected open fun createCheckOrderSingle(token: String, order: IikoOrder): Single<ResponseCheckOrderToIiko> {
        // The counter is captured by the retry predicate. Only HTTP 500 errors are retried: the
        // pre-decrement allows four resubscriptions after the first attempt, and any other error,
        // or the fifth 500, ends the retry stream.
        var repeatCount = 5
        return iikoApi.checkOrder(UrlUtil.iikoPostCheckOrderUrl(token), order)
                .retryWhen { errors ->
                    errors.takeWhile {
                        (it as? HttpException)?.code() == 500 && --repeatCount > 0
                    }
                }
    }

    /**
     * Returns the order with object-form extra data, unsent, for a caller that submits it
     * elsewhere.
     */
    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return Single.just(createOrderNew(postOrderData, false))
    }

    override fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>> {
        return Single.just(listOf(Table("0", "--", 0, "0")))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds and logs the order once, so every retry posts the same body. The response's orderId
     * and sum are wrapped in a PostOrderResponse marked successful.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        val order = createOrderNew(postOrderData)
        AppLogger.asJson("Iiko order request", order)
        // The same retry rule as createCheckOrderSingle applies: only HTTP 500 is retried, with at
        // most four retries, and the counter lives in this postOrder call.
        var repeatCount = 5
        fun postOrderSingle(token: String) = iikoApi
                .postOrder(UrlUtil.iikoPostOrderUrl(token), order)
                .retryWhen { errors ->
                    errors.takeWhile {
                        (it as? HttpException)?.code() == 500 && --repeatCount > 0
                    }
                }
                .firstOrError()
        // The 60-second timeout covers the whole chain, including token fetch and all retries. No
        // observeOn is applied, so results arrive off the main thread.
        return token
                .subscribeOn(Schedulers.io())
                .flatMap { token -> postOrderSingle(token) }
                .map { answer -> PostOrderResponse(true,  answer.orderId,  answer.sum, postOrderData) }
                .timeout(60, TimeUnit.SECONDS)
    }

    /**
     * Flattens the converted catalog into one emission per product, delivered on the main thread.
     */
    override fun getProducts(): Observable<Product> {
        return token
                .subscribeOn(Schedulers.io())
                .flatMapObservable { token ->
                    createProductsSingle(token).toObservable()
                }
                .flatMap { products -> Observable.fromIterable(products) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Combines three sources with Single.zip, so the catalog is built only when all three succeed.
     * Only the grouping source has an error fallback; a failure of the product list or stop list
     * fails the result.
     */
    protected open fun createProductsSingle(token: String): Single<List<Product>> {
        // A failure to load the groupings becomes an empty list, and groupProducts then returns
        // the products ungrouped.
        val programs = firebaseDataApi
                .getGroupedProducts()
                .onErrorReturn { emptyList() }

        val products = iikoApi
                .getProductListIikoObservable(UrlUtil.iikoGetProductListUrl(organizationId, token))
                .map { convertProductsIiko(it) }
                .firstOrError()
                .map { it.toMutableList() }

        // The stop list is requested only when storage leftovers are enabled; otherwise an empty
        // response is used and no product gets storageLeftovers.
        val stopList = if(constants.app.storageLeftovers){
            iikoApi.getDeliveryStopList(UrlUtil.iikoGetDeliveryStopListUrl(token, organizationId))
        }
        else{
            Single.just(StopList.Response(emptyList()))
        }

        // t3.stopList unwraps the stop list response, so groupProducts receives a plain list of
        // StopList entries.
        return Single.zip(programs, products, stopList, Function3 { t1, t2, t3 -> groupProducts(t1, t2, t3.stopList) })
    }

    /**
     * Zips the order history with a fresh product list, so convertIikoHistory can look up units,
     * articles and fallback prices.
     */
    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return token
                .subscribeOn(Schedulers.io())
                .flatMapObservable { token ->
                    iikoApi
                            .getIikoHistoryOrdersUserObservable(UrlUtil.iikoGetHistoryOrdersUserUrl(token, organizationId, login))
                            .subscribeOn(Schedulers.io())
                            .zipWith(iikoApi
                                    .getProductListIikoObservable(UrlUtil.iikoGetProductListUrl(organizationId, token))
                                    .subscribeOn(Schedulers.io()),
                                    BiFunction<IikoHistoryOrdersUser, ProductsIiko, List<MyOrdersParentModel>> { t1, t2 ->
                                        convertIikoHistory(t1, t2)
                                    })
                }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Mutates and returns the given products list: it first applies stop-list leftovers, then
     * replaces the members of each grouping with one synthesized product. Products not named by
     * any grouping keep their order; synthesized products are appended at the end.
     */
    protected open fun groupProducts(groupedProducts: List<GroupedProducts>, products: MutableList<Product>, stopList: List<StopList>): List<Product> {

        val deliveryTerminalId = constants.selectedTerminal?.id

        // Only the first stop-list entry for this organization is used, and it must match the
        // selected terminal when one is selected. With no selected terminal, the first entry for
        // the organization applies.
        stopList
                .firstOrNull{it.organizationId == organizationId && (deliveryTerminalId == null || deliveryTerminalId == it.deliveryTerminalId)}
                ?.let { listForTerminal ->
                    listForTerminal
                            .items
                            ?.forEach { item ->
                                products
                                        .firstOrNull { it.id == item.productId }
                                        ?.apply {
                                            // Balances of gram-measured products are multiplied by
                                            // 1000, e.g. balance 1.5 becomes 1500.0; non-positive
                                            // balances become 0.0. Stop-list items whose productId
                                            // matches no product are ignored.
                                            val measureUnitFactor = if (measureUnit == MeasureUnit.GRAM) 1000 else 1
                                            this.storageLeftovers = if (item.balance <= 0.0)
                                                0.0
                                            else
                                                measureUnitFactor * item.balance
                                        }
                            }
                }


        // With no groupings, the leftover-updated list is returned unchanged.
        if (groupedProducts.isEmpty()) return products

        // Each grouping collects its member products as variants. A product is removed from the
        // list once collected, so it can belong to only the first grouping that names it, and ids
        // missing from the list are skipped.
        for (groupedProduct in groupedProducts) {
            val product = Product()

            product.name = groupedProduct.name

            for (groupedProductID in groupedProduct.products) {
                products.firstOrNull {
                    it.id == groupedProductID
                }?.let {
                    if (product.description.isNullOrEmpty()) product.description = it.description
                    product.productVariants.add(it)
                    products.remove(it)
                }
            }

            // A grouping whose ids matched nothing produces no product. Otherwise the first
            // variant supplies category, photo, price and id.
            if (product.productVariants.isNotEmpty()) {
                val firstVariant = product.productVariants[0]

                product.categoryId = firstVariant.categoryId
                product.categoryName = firstVariant.categoryName
                product.photo = firstVariant.photo
                // The "g" prefix keeps the synthesized id from clashing with the first variant's
                // id, e.g. variant "p1" gives "gp1".
                product.id = "g" + firstVariant.id
                product.productPrice = firstVariant.price

                products.add(product)
            }
        }
        return products
    }

    /**
     * Maps the raw catalog to Product objects, resolving modifier names and prices, unit rules,
     * prices, tags, category and labels from the same response. rawProducts is the full list,
     * including items filtered out below, so modifiers still resolve against it.
     */
    protected open fun convertProductsIiko(productsIiko: ProductsIiko): List<Product> {
        // Two store lists are used: pointStoreList feeds the sale-prohibition filter, and the
        // terminal ids from pointsStore select terminal-specific prices.
        val pointStoresIDs = constants
                .pointStoreList
        val otherPointStoresIDs = constants
                .pointsStore
                .map { it.terminalID }
        val rawProducts = productsIiko
                .products

        return rawProducts
                .filter {
                    // With the prohibition feature off, everything passes. With it on, each
                    // prohibitedToSaleOn terminalId is compared with the id of the active
                    // pointStoreList entry that has that id, and the product is dropped when any
                    // comparison holds.
                    if (!constants.app.iikoProhibitedToSaleEnable) true
                    else it.prohibitedToSaleOn?.any { prohibitedTo ->
                        prohibitedTo.terminalId == pointStoresIDs
                                .filter { pointStore -> pointStore.active == true }
                                .firstOrNull { pointStore -> pointStore.id == prohibitedTo.terminalId }
                                ?.id
                    } != true
                }
                .map { iikoProduct ->
                    val product = Product()

                    // Each modifier's name, price and article come from the raw catalog entry with
                    // the modifier's id. The modifier is skipped only when that entry exists and
                    // is marked deleted; a missing entry gives an empty name, price 0.0 and an
                    // empty article.
                    iikoProduct.modifiers?.forEach { modifier ->
                        val raw = rawProducts.firstOrNull { it.id == modifier.modifierId }
                        if (raw?.isDeleted != true) {
                            product.modifiers.add(ProductModifier(
                                    modifier = modifier,
                                    name = raw?.name ?: "",
                                    price = raw?.price ?: 0.0,
                                    article = raw?.code ?: ""
                            ))
                        }
                    }
                    // Group names come from productsIiko.groups, with "" when the group is not
                    // found. Child modifiers follow the same lookup and deletion rule as plain
                    // modifiers.
                    iikoProduct
                            .groupModifiers
                            ?.forEach { group ->

                                product.groupModifiers.add(
                                        ProductGroupModifier(
                                                gm = group,
                                                name = productsIiko
                                                        .groups
                                                        ?.firstOrNull { it.id == group.modifierId }
                                                        ?.name
                                                        ?: "",
                                                cmList = mutableListOf<ProductModifier>().apply {
                                                    group
                                                            .childModifiers
                                                            ?.forEach { modifier ->
                                                                val raw = rawProducts.firstOrNull { it.id == modifier.modifierId }
                                                                if (raw?.isDeleted != true) {
                                                                    add(
                                                                            ProductModifier(
                                                                                    cm = modifier,
                                                                                    name = raw?.name ?: "",
                                                                                    price = raw?.price ?: 0.0,
                                                                                    article = raw?.code ?: ""
                                                                            )
                                                                    )
                                                                }
                                                            }
                                                }

                                        )
                                )
                            }

                    // A null name or id throws here and fails the whole conversion.
                    product.name = iikoProduct.name!!
                    product.id = iikoProduct.id!!
                    product.article = iikoProduct.code
                    product.orderSort = iikoProduct.order ?: 0
                    // Weight is multiplied by 1000, e.g. 0.25 becomes 250.0, and a missing weight
                    // becomes 0.0.
                    product.weight = (iikoProduct.weight ?: 0.0) * 1000
                    // Products sold by balance switch to gram mode, with steps and minimum of 100.
                    // quantityForPrice is the converted weight truncated to Int, e.g. 250.0 gives
                    // 250.
                    if (iikoProduct.useBalanceForSell == true) {
                        product.apply {
                            quantityStep = 100
                            minQuantity = 100
                            quantityForPrice = weight.toInt()
                            measureUnit = MeasureUnit.GRAM
                            modifiersQuantityAsQuantity = false
                        }
                    }
                    // The last image in the list is used, prefixed with constants.vpnForPhoto;
                    // with no images, a fixed placeholder address is used.
                    product.photo = iikoProduct.images.let { images ->
                        if (images.isNullOrEmpty()) "https://upload.wikimedia.org/wikipedia/commons/a/ac/No_image_available.svg"
                        else constants.vpnForPhoto + images[images.size - 1].imageUrl
                    }
                    product.spots = 1
                    product.productPrice = iikoProduct.price


                    // Each terminal-specific price whose terminalId is one of the pointsStore
                    // terminals overwrites productPrice in list order, so the last matching entry
                    // wins. Observable.forEach over fromIterable runs synchronously here.
                    iikoProduct.differentPricesOn?.let { listPrices ->
                        if (listPrices.isNotEmpty()) {
                            Observable.fromIterable(listPrices)
                                    .filter { otherPointStoresIDs.contains(it.terminalId) }
                                    .forEach { product.productPrice = it.price }
                        }
                    }

                    // Tags look like "weight:min,step" and "sales:price,salePrice", separated by ";"
                    iikoProduct.tags?.takeIf { it.isNotEmpty() }?.let { tags ->
                        (IikoDataRepository.tags.firstOrNull { tags[0].startsWith(it) }?.let { tags[0] }
                                ?: "weight:${tags[0]}")
                                .split(";")
                                .forEach { tag ->
                                    if (iikoProduct.useBalanceForSell == true) {
                                        // Only the first tag string is read. When it has no known
                                        // prefix, it is treated as a weight tag: "200,50" becomes
                                        // "weight:200,50", giving minQuantity 200 and quantityStep
                                        // 50, and this applies only to products sold by balance.
                                        // Unparsable numbers fall back to 100, and a part count
                                        // other than two is ignored.
                                        if (tag.trim().startsWith(TAG_WEIGHT)) {
                                            tag.trim()
                                                    .replace(TAG_WEIGHT, "")
                                                    .split(",")
                                                    .takeIf { it.size == 2 }
                                                    ?.let {
                                                        product.apply {
                                                            minQuantity = it[0].trim().toIntOrNull() ?: 100
                                                            quantityStep = it[1].trim().toIntOrNull() ?: 100

                                                        }
                                                    }
                                        }
                                    }
                                    // For "sales:500,400", price becomes 500.0 and discountValue
                                    // becomes (1 - 400/500) * 100 = 20.0. An unparsable number
                                    // falls back to the current productPrice, and a part count
                                    // other than two is ignored.
                                    if (tag.trim().startsWith(TAG_SALES)) {
                                        tag.trim()
                                                .replace(TAG_SALES, "")
                                                .split(",")
                                                .takeIf { it.size == 2 }
                                                ?.let {
                                                    val defaultPrice = it[0].trim().toDoubleOrNull() ?: product.productPrice
                                                    val salePrice = it[1].trim().toDoubleOrNull() ?: product.productPrice
                                                    product.apply {
                                                        productPrice = defaultPrice
                                                        discountValue = (1 - salePrice / defaultPrice) * 100
                                                        setDiscount(true)
                                                        useDiscountOnlyForProduct = true
                                                    }
                                                }
                                    }
                                }

                    }
                    // blockingFirst throws NoSuchElementException when parentGroup names no group
                    // in productsIiko.groups, which fails the conversion. A null or empty
                    // parentGroup leaves the category unset.
                    iikoProduct
                            .parentGroup
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { parentGroup ->
                                product.categoryName = Observable.fromIterable(productsIiko.groups)
                                        .filter { it.id == parentGroup }
                                        .blockingFirst().name
                                product.categoryId = iikoProduct.parentGroup
                                product.order = Observable.fromIterable(productsIiko.groups)
                                        .filter { it.id == parentGroup }
                                        .blockingFirst().order
                            }

                    product.apply {
                        // The description is always a one-element list, holding "" when the raw
                        // description is null or empty.
                        description = iikoProduct.description.run {
                            if (isNullOrEmpty()) arrayListOf("") else arrayListOf(this)
                        }
                        // This sets orderSort again, falling back to 0 when order is null.
                        orderSort = iikoProduct.order ?: 0
                    }

                    // seoTitle is split on ";", and each part that equals a Labels name after
                    // uppercasing becomes a label; unknown parts are dropped. A null seoTitle
                    // leaves labels null.
                    product.labels = iikoProduct
                            .seoTitle
                            ?.split(";")
                            ?.mapNotNull { labelName ->
                                Labels.values().firstOrNull{ it.toString() == labelName.uppercase() }
                            }
                    product
                }

    }

    /**
     * Flattens every branch's delivery history into MyOrdersParentModel entries. Each order line
     * is rebuilt as a Product whose amount, price and modifiers are reconciled against the current
     * catalog.
     */
    protected open fun convertIikoHistory(history: IikoHistoryOrdersUser, productIiko: ProductsIiko): List<MyOrdersParentModel> {
        // The catalog is converted once and reused for every order, for modifier articles and for
        // zero-price fallbacks.
        val products = convertProductsIiko(productIiko)
        return history.customersDeliveryHistory.flatMap { branch ->
            branch.deliveryHistory.map { orderHistory ->
                MyOrdersParentModel().apply {
                    // The history date must match "yyyy-MM-dd HH:mm:ss"; a null parse result gives
                    // 0L, and an unparsable string throws ParseException.
                    date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderHistory.date)?.time ?: 0L
                    price = orderHistory.sum
                    productList = orderHistory
                            .items
                            .map {
                                Product().apply {
                                    id = it.id
                                    name = it.name
                                    // Lines for products sold by balance have their amount scaled
                                    // by 1000 before truncation, e.g. 0.3 becomes 300. Products
                                    // missing from the raw catalog keep the truncated raw amount.
                                    amount = productIiko
                                            .products
                                            .firstOrNull { product -> product.id == id }
                                            ?.let { item ->
                                        if (item.useBalanceForSell == true) {
                                            it.amount * 1000
                                        } else {
                                            it.amount
                                        }
                                    }?.toInt()
                                            ?: it.amount.toInt()
                                    // The unit price is the line sum divided by the Int amount. An
                                    // amount of 0 gives a non-finite Double rather than an
                                    // exception, and such lines are removed by the amount >= 1
                                    // filter.
                                    productPrice = it.sum / amount
                                    it.modifiers.forEach { modifier ->
                                        val article: String = products
                                                .firstOrNull { iiko -> iiko.id == modifier.id }
                                                ?.article
                                                ?: ""

                                        // Modifiers with a groupId are collected under a group
                                        // with that id, and the group is created on first sight.
                                        // Modifiers without a groupId go into the plain modifiers
                                        // list, and each takes its article from the converted
                                        // catalog or "".
                                        modifier.groupId.run {
                                            if (this != null) {
                                                val group = groupModifiers.firstOrNull { it.modifierId == this }
                                                val newProductModifier = ProductModifier(
                                                        modifierId = modifier.id,
                                                        article = article,
                                                        name = modifier.name,
                                                        price = modifier.sum)
                                                        .also { it.amount = modifier.amount.toInt() }

                                                if (group != null) group.modifiers?.add(newProductModifier)
                                                else {
                                                    groupModifiers.add(
                                                            ProductGroupModifier(
                                                                    modifierId = this,
                                                                    modifiers = mutableListOf(newProductModifier)

                                                            )
                                                    )
                                                }
                                            } else {
                                                modifiers.add(
                                                        ProductModifier(
                                                                modifierId = modifier.id,
                                                                article = article,
                                                                name = modifier.name,
                                                                price = modifier.sum)
                                                        .also { it.amount = modifier.amount.toInt() }
                                                )
                                            }
                                        }
                                    }
                                    // When the history reports no price, the current catalog price
                                    // is used. Each zero-priced modifier, plain or grouped, is
                                    // replaced by a copy carrying the catalog modifier's price
                                    // when a catalog modifier with the same id exists.
                                    if (productPrice == 0.0) {

                                        products.firstOrNull { it.id == this.id }?.let { product ->
                                            productPrice = product.productPrice
                                            modifiers
                                                    .filter { it.price == 0.0 }
                                                    .forEach { modifier ->
                                                        product.modifiers.firstOrNull { it.modifierId == modifier.modifierId }?.let { iiko ->
                                                            modifiers.remove(modifier)
                                                            modifiers.add(modifier.cloneWithNewPrice(iiko.price))
                                                        }
                                                    }

                                            groupModifiers.forEach { group ->
                                                product.groupModifiers.firstOrNull { it.modifierId == group.modifierId }?.let { iikoModifierGroup ->
                                                    group
                                                            .modifiers
                                                            ?.filter { it.price == 0.0 }
                                                            ?.forEach { modifier ->
                                                                iikoModifierGroup.modifiers?.firstOrNull { it.modifierId == modifier.modifierId }?.let { iiko ->
                                                                    group.modifiers?.remove(modifier)
                                                                    group.modifiers?.add(modifier.cloneWithNewPrice(iiko.price))
                                                                }
                                                            }
                                                }
                                            }
                                        }
                                    }
                                }
                            }.filter { it.amount >= 1 }
                    // The history status "NEW" is shown as "ACCEPTED"; every other status passes
                    // through unchanged.
                    status = if (orderHistory.status == "NEW") "ACCEPTED" else orderHistory.status
                }
            }
        }
    }

    /**
     * Builds a new ProductModifier from the listed properties with only the price replaced, so
     * convertIikoHistory can swap entries without changing the originals.
     */
    private fun ProductModifier.cloneWithNewPrice(newPrice: Double) = ProductModifier(
            modifierId = modifierId,
            name = name,
            price = newPrice,
            amount = amount,
            defaultAmount = defaultAmount,
            maxAmount = maxAmount,
            minAmount = minAmount,
            required = required,
            hideIfDefaultAmount = hideIfDefaultAmount
    )

    /**
     * Chains three plaziusApi calls: a token, then the customer found by login, then that
     * customer's bonus information. The customer's balance becomes bonuses; a null customer id
     * throws through !!.
     */
    protected open fun getPlaziusBonuses(login: String) : Single<PlaziusUser> {
        return plaziusApi.getToken(constants.plaziusUserId, constants.plaziusPassword)
                .firstOrError()
                .flatMap { token ->
                    plaziusApi.getBonuses(token, plaziusOrganization, login)
                            .firstOrError().flatMap { customer ->
                                plaziusApi.getBonusInformation(token, plaziusOrganization, customer.id!!)
                                        .map { bonusInformation ->
                                            val id = customer.id!!
                                            val balance = customer.balance
                                            // discountPercent is the bonus information ratio
                                            // multiplied by 10, e.g. ratio 0.5 gives 5.0.
                                            val discountPercent = bonusInformation.ratio * 10
                                            PlaziusUser(id, balance, discountPercent)
                                        }
                                        .onErrorReturn {
                                            // A failed bonus-information request still returns the
                                            // id and balance, with discountPercent 0.0; errors
                                            // from the token or customer request propagate.
                                            PlaziusUser(customer.id!!, customer.balance, 0.0)
                                        }
                            }
                }
    }

    /**
     * Returns the preference cached by the last successful createUserSingle, without any network
     * request.
     */
    override fun isFirstOrderCreated(phone: String): Single<Boolean> {
        return Single.just(preferencesManager.isFirstOrderCreated)
    }
    /**
     * Reloads the user, sets the flag and writes it back through updateUser, which sends userData
     * "android; true" when the flag is true. Any error in the chain is reported as false.
     */
    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> {
        return getUser(phone)
                .flatMap {
                    it.isBonusReceived = isOrderCreated
                    updateUser(it, constants.city.name ?: "")
                }
                .onErrorReturn { false }
    }

    /**
     * The result of getPlaziusBonuses; createUserSingle copies bonuses and discountPercent into
     * the User.
     */
    data class PlaziusUser(val id: String, val bonuses: Double, val discountPercent: Double)

    /**
     * TAG_WEIGHT and TAG_SALES are the prefixes convertProductsIiko recognises, and tags lists
     * them so a first tag string without one of them is read as a weight tag.
     */
    private companion object {
        private const val TAG_WEIGHT = "weight:"
        private const val TAG_SALES = "sales:"
        private val tags = listOf(TAG_WEIGHT, TAG_SALES)
    }
}
