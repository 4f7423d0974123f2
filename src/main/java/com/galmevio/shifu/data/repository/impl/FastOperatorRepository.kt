/*
 * Implements the data repository on top of a fast operator backend, with Firebase supplying
 * product groupings and first-order flags. Most public calls build an Rx Single that does its
 * network work on the io scheduler and delivers on Android's main thread. getProducts converts the
 * backend menu, merges in the Firebase groups and fills a private product cache. getMyOrders
 * reuses that cache to enrich past orders. createOrder assembles a PostOrder and then resolves its
 * department before postOrder or createOrderForReserveServer serialize it. Dates pass between the
 * app's yyyy-MM-dd form and the backend's dd.MM.yyyy form through two shared formatters.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.fastoperator.v1.IFastOperatorApi
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Address
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Customer
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Phone
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu.Category
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu.Item
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu.Menu
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.orders.Order
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.orders.Orders
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder.PostOrder
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder.PostProduct
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.streets.Streets
import com.galmevio.shifu.data.net.api.fastoperator.v2.entities.GetCardRequest
import com.galmevio.shifu.data.net.api.fastoperator.v2.entities.GetCardResponse
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.GroupedProducts
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.ServerTypes
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Its dependencies and conversion steps are protected open, so a subclass can swap any of them
 * while keeping the Rx flows below.
 */
open class FastOperatorRepository : IDataRepository {

    /**
     * Supplies the brand id, server type, payment type ids and app flags that createOrder, getUser
     * and createUser branch on.
     */
    protected open val constants: Constants = KodeinX.kodein.instance()
    protected open val firebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()

    // built on first use, once the settings (the server's address) are loaded
    protected open val api: IFastOperatorApi by lazy { KodeinX.kodein.instance<IFastOperatorApi>() }
    /**
     * v2 client: getUser always uses it for the card balance, and for the customer when serverType
     * is FAST_OPERATOR_V2; createUser uses it under the same condition.
     */
    protected open val api2: com.galmevio.shifu.data.net.api.fastoperator.v2.IFastOperatorApi by lazy { KodeinX.kodein.instance<com.galmevio.shifu.data.net.api.fastoperator.v2.IFastOperatorApi>() }
    /**
     * Resolved the same way as firebaseDataApi; here it serves only the first-order flag calls at
     * the end of the class.
     */
    protected open val mFirebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance()

    /**
     * Replaced as a whole on each successful getProducts; getMyOrders reads it and fetches afresh
     * only while it is empty.
     */
    private val productsCache = mutableListOf<Product>()
    /**
     * App-side birth date pattern; createUser parses with it and convertCustomer formats with it.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Backend birth date pattern, e.g. "1990-05-21" in the app form becomes "21.05.1990" here, and
     * back again in convertCustomer.
     */
    val fastOperatorDateFormat = SimpleDateFormat("dd.MM.yyyy")

    /**
     * The login is normalized with TextHelper.formatPhoneNumber, as in every login-based call, so
     * that lookups use the same form as the logins createUser stores.
     */
    override fun isUserExists(login: String): Single<Boolean> {
        val l = TextHelper.formatPhoneNumber(login)
        return api.isCustomerExists(l)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same customer creation request as createUser, so an update goes through that path
     * too.
     */
    override fun updateUser(user: User, city: String): Single<Boolean> {
        return createUser(user, city)
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("not implemented")
    }

    /**
     * Ignores its arguments and makes no network call: it returns one placeholder table.
     */
    override fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long): Single<List<Table>> {
        return Single.just(listOf(Table("0", "--", 0, "0")))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Double quotes in the comment are turned into two backticks on the caller's object before
     * createOrder runs, so both the order remark and the separate comment argument of addOrder
     * carry the replaced text. The response counts as success only when the backend returns a
     * non-null code, and it carries the current time in milliseconds as a string.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        postOrderData.comment = postOrderData.comment?.replace("\"", "``")
        return createOrder(postOrderData)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { AppLogger.asJson("Fast operator post order data", it) }
                .flatMap { order ->
                    api.addOrder(order.toXml(), postOrderData.comment ?: "")
                            .map { PostOrderResponse(it?.code != null, System.currentTimeMillis().toString(), postOrderData.money, postOrderData) }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The order is filled synchronously; only the department is resolved asynchronously at the
     * end. The city code is always set, but the street-level address fields are copied only for
     * delivery orders that have an address.
     */
    protected open fun createOrder(postOrderData: PostOrderData): Single<PostOrder> {
        val customer = Customer()
        customer.login = TextHelper.formatPhoneNumber(postOrderData.user.phone)
        customer.fio = postOrderData.user.firstName

        val address = Address()
        address.cityCode = postOrderData.city
        postOrderData.address?.let { delivery ->
            if (postOrderData.isDelivery) {
                address.cityName = delivery.city
                address.streetName = delivery.street
                address.house = delivery.home
                address.floor = delivery.floor
                address.flat = delivery.apartment
                address.porch = delivery.entrance
            }
        }

        val postOrder = PostOrder()
        postOrder.qtyPerson = postOrderData.qtyPerson.toString()
        postOrder.type = if (postOrderData.isDelivery) "1" else "2" //1 - delivery, 2 - pick up
        postOrder.brand = postOrderData.brandId ?: ""
        // It may be overridden just below when the app forces a zero pay state.
        postOrder.payState = if (postOrderData.payState) "1" else "0"
        postOrder.remark = postOrderData.comment
        postOrder.remarkMoney = postOrderData.money.toString()
        postOrder.timePlan = SimpleDateFormat("dd.MM.yyyy HH:mm").format(postOrderData.date)
        postOrder.customer = customer
        postOrder.address = address
        postOrder.phone = Phone().apply { number = customer.login }
        postOrder.products = PostProduct.from(postOrderData.products)
        // This is provisional: the final map below overwrites department with whatever the
        // resolution step yields.
        postOrder.department = postOrderData.deliveryId?.terminalID
        postOrder.debt = postOrderData.bonuses.toString()
        postOrder.callConfirm = if (postOrderData.callToClient) "1" else "0"

        // The app flag takes precedence over the payState sent by the caller.
        if (constants.app.fastOperatorOrderPayStateZero) {
            postOrder.payState = "0"
        }


        // Each payment method maps to a configured id; CASH_OR_CARD shares the cash id.
        val paymentId = when (postOrderData.payMethod) {
            PaymentMethods.CASH -> constants.paymentTypesIds.cashPaymentId
            PaymentMethods.CARD -> constants.paymentTypesIds.cardPaymentId
            PaymentMethods.CASH_OR_CARD -> constants.paymentTypesIds.cashPaymentId
            PaymentMethods.CARD_AT_POINT -> constants.paymentTypesIds.cardAtPointPaymentId
            PaymentMethods.CARD_FOR_COURIER -> constants.paymentTypesIds.cardCourierPaymentId
        }
        postOrder.payMethod = paymentId

        // There are three cases. With no deliveryId and the street restriction flag on, the
        // backend is asked for a department for the address string. With no deliveryId otherwise,
        // the step errors. With a deliveryId, its terminalID is used. onErrorReturn turns any
        // failure, including a network error, into "", so this step never fails and the order
        // simply gets an empty department.
        return when {
            postOrderData.deliveryId == null && constants.app.forbidOrderSentToStreetOutOfDelivery -> {
                api.getDepartment(createAddress(postOrderData.address, postOrderData.products))
                        .map { it.department }
            }
            postOrderData.deliveryId == null -> Single.error<String>(IllegalArgumentException())
            else -> Single.just(postOrderData.deliveryId!!.terminalID)
        }
                .onErrorReturn { "" }
                .map { postOrder.apply { department = it } }
    }

    /**
     * The login goes as both arguments of getCustomer; the v2 response is unwrapped to its
     * customer so that both branches yield a Customer.
     */
    override fun getUser(login: String): Single<User> {
        val l = TextHelper.formatPhoneNumber(login)
        val customerSingle =
                if (constants.serverType == ServerTypes.FAST_OPERATOR_V2)
                    api2.getCustomer(l, l).map { it.customer }
                else api.getCustomer(l, l)


        // The card balance is always requested through the v2 client. A failure becomes an empty
        // GetCardResponse, so the user still loads and convertCustomer falls back to a "0.0"
        // bonus.
        val balanceSingle = api2.getCard(GetCardRequest(l).toXml())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { GetCardResponse() }

        // zipWith waits for both requests, and a failed customer request fails the whole result,
        // unlike a failed balance request.
        return  customerSingle
                .subscribeOn(Schedulers.io())
                .zipWith(balanceSingle, BiFunction { t1, t2 -> convertCustomer(t1, t2) })
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * Fetches the menu for the configured brand and turns it into flat products through
     * convertMenu.
     */
    protected open fun createProductsSingle(): Single<List<Product>> = api.getProductList(constants.brandId)
            .subscribeOn(Schedulers.io())
            .map { convertMenu(it) }


    /**
     * A Firebase failure becomes an empty list, which makes groupProducts return the menu
     * ungrouped.
     */
    protected open fun createGroupsSingle(): Single<List<GroupedProducts>> = firebaseDataApi.getGroupedProducts()
            .onErrorReturn { listOf() }


    /**
     * Both sources are zipped so grouping runs only once both have arrived. The result is then
     * emitted as one Observable item per product, so callers that need a list, like getMyOrders,
     * gather it again with toList.
     */
    override fun getProducts() = Single.zip(createGroupsSingle(), createProductsSingle(), BiFunction { part1: List<GroupedProducts>, part2: List<Product> ->
        groupProducts(part1, part2.toMutableList())
    })
            .doOnSuccess {
                // This runs only on success, so a failed refresh leaves the previous cache in
                // place.
                productsCache.clear()
                productsCache.addAll(it)
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Only street names are returned; every other field of the backend street entries is dropped.
     */
    override fun getStreets(cityId: String): Single<List<String>> {
        return api.getStreets(cityId).subscribeOn(Schedulers.io())
                .map { convertStreets(it) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Past orders are matched against menu products; the products come from the cache, or from
     * getProducts when the cache is empty, which also fills it.
     */
    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        val l = TextHelper.formatPhoneNumber(login)
        val ordersSource = api.getOrders(l)
        val productsSource = if (productsCache.isEmpty()) getProducts().toList() else Single.just(productsCache)
        return Single.zip(ordersSource, productsSource, BiFunction { t1: Orders, t2: List<Product> -> convertOrders(t1, t2) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Mutates the given User: the phone is normalized and the birth date is converted from
     * yyyy-MM-dd to dd.MM.yyyy, becoming "" if it cannot be parsed. v2 counts a non-empty result
     * string as success, while v1 passes the API's boolean through.
     */
    override fun createUser(user: User, city: String): Single<Boolean> {
        val dbo = user.dbo
        user.phone = TextHelper.formatPhoneNumber(user.phone)
        user.dbo = try {
            dateFormat.parse(dbo).let { fastOperatorDateFormat.format(it) }
        } catch (e: ParseException) {
            ""
        }
        return if(constants.serverType == ServerTypes.FAST_OPERATOR_V2){
            api2.createCustomer(createCustomerRequest(user, city))
                    .subscribeOn(Schedulers.io())
                    .map { !it.result.isNullOrEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())
        }else {
            api.createCustomer(createCustomerRequest(user, city))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }


    }

    override fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int, reservationDate: Long, user: User, comment: String): Single<Boolean> {
        TODO("not implemented")
    }

    /**
     * Any department response maps to true; a failing getDepartment surfaces as an error, so this
     * method never emits false. It sends no products.
     */
    override fun isAddressAvailable(user: User, address: com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address): Single<Boolean> {
        return api.getDepartment(createAddress(address, listOf()))
                .map {
                    true
                }
    }

    /**
     * Builds a form-encoded body, Order=<url-encoded order XML>&OrderText=<url-encoded comment>,
     * both in UTF-8. Unlike postOrder, it leaves the comment's quotes as they are and sets no
     * schedulers.
     */
    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return createOrder(postOrderData)
                .map {
                    "Order=${URLEncoder.encode(it.toXml(), "UTF-8")}" + "&OrderText=${URLEncoder.encode(postOrderData.comment ?: "", "UTF-8")}"
                }
    }

    /**
     * A null address gives an empty string instead of being passed to
     * IFastOperatorApi.createAddress.
     */
    protected open fun createAddress(address: com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address?, products: List<Product>): String {
        return address?.let { IFastOperatorApi.createAddress(it, products) } ?: ""
    }

    /**
     * The menu is flattened first, with variants taking the place of their grouped parent. This is
     * needed because groupProducts hides the real products inside productVariants of a synthetic
     * "g" product, while order lines refer to real codes.
     */
    protected open fun convertOrders(orders: Orders, products: List<Product>): List<MyOrdersParentModel> {
        val result: MutableList<MyOrdersParentModel> = mutableListOf()
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
        orders.orders.forEach { order ->
            val allProducts = mutableListOf<Product>().apply {
                products.forEach { product ->
                    if (product.productVariants.isNotEmpty())
                        addAll(product.productVariants)
                    else add(product)
                }
            }
            // Items whose price is zero, negative or unparsable are dropped before mapping, so
            // they never show up in the order history.
            val items = order.products
                    ?.filter { (it.price.toDoubleOrNull() ?: 0.0) > 0 } // skip zero-priced items
                    ?.map { orderedProduct ->
                val originalProduct = allProducts.find { item -> item.id == orderedProduct.code } ?: Product().apply { id = "" }
                Product(originalProduct).apply {
                    id = orderedProduct.code
                    // Quantity is parsed as a double and truncated, e.g. "2.0" becomes 2, and an
                    // unparsable value becomes 0.
                    amount = (orderedProduct.qty.toDoubleOrNull() ?: 0.0).toInt()
                    name = orderedProduct.name
                    productPrice = orderedProduct.price.toDoubleOrNull() ?: 0.0
                    // All modifier amounts on the copy are zeroed first, so that only the amounts
                    // from this order line remain after the loop below.
                    modifiers.forEach { mod -> mod.amount = 0 }
                    groupModifiers.flatMap { it.modifiers }.forEach { it.amount = 0 }

                    // Each ordered modifier sets the amount of the first group modifier with the
                    // same id. If no group has it, it is appended to the loose modifiers list.
                    orderedProduct.modificators.forEach {
                        val ordered = ProductModifier(it.code, name = it.name, price = it.price.toDouble()).apply {
                            amount = (it.qty.toDoubleOrNull() ?: 0.0).toInt()
                        }

                        var isAdded = false
                        for (group in groupModifiers) {
                            val setAmount = group.modifiers.find { m -> m.modifierId == ordered.modifierId }
                            if (setAmount != null) {
                                setAmount.amount = ordered.amount
                                isAdded = true
                                break
                            }
                        }

                        if (!isAdded) {
                            modifiers.add(ordered)
                        }
                    }
                }
            }
            let {
                if (items != null) {
                    var date = 0L
                    try {
                        // The creation time is parsed as dd.MM.yyyy HH:mm:ss; a parse failure
                        // leaves the date at 0.
                        date = formatter.parse(order.dateCreate)?.time ?: 0L
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    result.add(MyOrdersParentModel().apply {
                        this.date = date
                        this.price = order.totalClearAmount.toDouble()
                        this.productList = items
                        this.status = convertStatus(order)
                    })
                }
            }
        }

        return result
    }

    protected open fun convertStreets(streets: Streets): List<String> {
        return streets.streets.map { it.name }
    }

    /**
     * Works in two passes over the category tree. collectItems indexes every item in every
     * category by code, except items whose recommended is "-1", which builds the lookup for
     * modifiers. convertCategories then turns the items of categories whose visible is "-1" into
     * products, and descends only into the subcategories of those categories.
     */
    protected open fun convertMenu(menu: Menu): List<Product> {
        // The image base must be present and always ends with a slash, so it can be joined
        // directly to a picture code.
        val imageBase = menu.path!!.parts.let { if (it.endsWith("/")) it else "$it/" }

        val products = mutableListOf<Product>()

        class ItemInfo(val item: Item, val category: Category)

        val map = hashMapOf<String, ItemInfo>()

        fun collectItems(list: List<Category>) {
            list.forEach {
                it.items?.filter { item ->
                    item.recommended != "-1"
                }?.forEach { item ->
                    map[item.code] = ItemInfo(item, it)
                }
                if (!it.categories.isNullOrEmpty()) collectItems(it.categories!!)
            }
        }

        fun convertCategories(list: List<Category>) {
            list.filter { it.visible == "-1" }.forEach { category ->
                category.items?.filter {
                    it.recommended != "-1"
                }?.forEach { item ->
                    val product = Product().apply {
                        id = item.code
                        // The AltName property, when present, takes priority over the item's own
                        // name.
                        name = item.properties?.find { it.name == PROPS_NAME }?.value ?: item.name
                        // Literal backslash-n sequences in the backend text become real line
                        // breaks.
                        description = arrayListOf(item.description.replace("\\n", "\n"))
                        // A '#' in the picture code is encoded as %23 so that the URL is not cut
                        // off at a fragment marker.
                        photo = item.codePicture.isNullOrEmpty().not().let { existed -> if (existed) imageBase + item.codePicture!!.replace("#", "%23") else "" }
                        productPrice = item.price.toDouble()
                        categoryId = category.code
                        categoryName = category.name
                        // A comma decimal separator is accepted, e.g. "0,5" becomes 0.5; anything
                        // unparsable becomes 0.0.
                        weight = item.weight?.replace(",", ".")?.toDoubleOrNull() ?: 0.0
                        orderSort = item.sort?.toIntOrNull() ?: 0
                    }

                    // Modifiers listed directly on the item and those inside its modifier groups
                    // are both looked up in the index and grouped by the category that holds them;
                    // codes missing from the index are skipped.
                    val groups = hashMapOf<Category, MutableList<Item>>()

                    item.modificators?.forEach { mod ->
                        val groupInfo = map[mod.code] ?: return@forEach
                        groups.getOrPut(groupInfo.category) { mutableListOf() }.add(groupInfo.item)
                    }
                    item.modifGroups?.forEach { group ->
                        group.parts?.forEach { mod ->
                            val groupInfo = map[mod.code] ?: return@forEach
                            groups.getOrPut(groupInfo.category) { mutableListOf() }.add(groupInfo.item)
                        }
                    }

                    // Each holding category becomes one group modifier. The groups come out in
                    // HashMap iteration order, not menu order; groupProducts later sorts them by
                    // order.
                    groups.forEach { group ->
                        product.groupModifiers.add(
                                ProductGroupModifier(
                                        group.key.code, group.key.name, modifiers = group.value.map {
                                    ProductModifier(it.code, name = it.properties?.find { it.name == PROPS_NAME }?.value ?: it.name, price = it.price.toDouble())
                                }.toMutableList()
                                )
                        )
                    }

                    products.add(product)
                }

                if (!category.categories.isNullOrEmpty()) {
                    convertCategories(category.categories!!)
                }
            }
        }

        collectItems(menu.categories)
        convertCategories(menu.categories)

        return products
    }

    /**
     * The birth date goes from dd.MM.yyyy to yyyy-MM-dd, and an empty one stays empty. A malformed
     * date throws ParseException, which fails the zipped Single in getUser.
     */
    @Throws(ParseException::class)
    protected open fun convertCustomer(customer: Customer, card: GetCardResponse): User {
        val parsedDate = if (customer.dateOfBirth.isNotEmpty()) fastOperatorDateFormat.parse(customer.dateOfBirth).let { dateFormat.format(it) } else ""
        // The full name is split on single spaces as "last first": "A B" gives lastName A and
        // firstName B. A single word becomes the first name, and any third or later word is
        // dropped.
        val nameParts = customer.fio.split(" ")
        return User().apply {
            id = customer.code
            phone = customer.login
            firstName = when {
                nameParts.size > 1 -> nameParts[1]
                nameParts.isEmpty() -> ""
                else -> nameParts[0]
            }
            lastName = if (nameParts.size > 1) nameParts[0] else ""
            dbo = parsedDate
            bonus = card.balance ?: "0.0"
        }
    }

    /**
     * The name is written last name first, with the separating space only when a last name exists,
     * which is the split that convertCustomer expects. Of all the address fields, only the city is
     * filled.
     */
    protected open fun createCustomerRequest(user: User, city: String): String {
        return """<Customer 
                        Login ="${escapeXml(user.phone)}"
                        Pwd = ""
                        DateOfBirth="${user.dbo}"
                        FIO = "${user.lastName.isNullOrEmpty().not().let { if (it) "${escapeXml(user.lastName)} " else "" }}${escapeXml(user.firstName)}"
                        PersonType = "физ">
                    <Addresses>
                        <Address
                            CityName = "${escapeXml(city)}"
                            StationName = ""
                            StreetName = ""
                            House = ""
                            Corpus = ""
                            Building = ""
                            Flat = ""
                            Porch = ""
                            Floor = ""
                            DoorCode = ""
                            Room = ""
                            Office = ""
                            Remark =""/>
                    </Addresses>
                    <Phones>
                        <Phone Number = "${escapeXml(user.phone)}" Remark =""/>
                    </Phones>
                </Customer>"""
    }

    // Escapes characters that would break an XML attribute value
    private fun escapeXml(value: String?): String = value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    /**
     * Maps backend state codes to status labels, with several codes sharing one label. Unknown
     * codes fall back to the state text the backend sent.
     */
    protected open fun convertStatus(order: Order): String {
        return when (order.stateCode) {

            "1" -> "NEW"

            "2" -> "ACCEPTED"

            "3" -> "ORDERING"

            "9", "12" -> "UNCONFIRMED"

            "7" -> "AWAITING DELIVERY"

            "8" -> "WAITING FOR PAY"
            "13" -> "IN PROGRESS"
            "19", "18" -> "READY"
            "6", "-2" -> "CANCELLED"

            "4" -> "CLOSED"

            "15" -> "ON_WAY"
            "10" -> "CHECKOUT"


            else -> order.state
        }
    }

    /**
     * Each Firebase group becomes a synthetic product named after the group. Its listed products
     * are moved out of the top-level list into its productVariants, so a product claimed by an
     * earlier group is not found by later ones. The synthetic product is appended only if at least
     * one listed product was found.
     */
    protected open fun groupProducts(groupedProducts: List<GroupedProducts>, products: MutableList<Product>): List<Product> {
        if (groupedProducts.isEmpty()) {
            return products
        }

        groupedProducts.forEach { groupedProduct ->
            val result = Product()
            result.name = groupedProduct.name
            for (i in 0 until groupedProduct.products.size) {
                val product = products.find { it.id == groupedProduct.products[i] }
                if (product != null) {
                    // Category, photo, price and the "g"-prefixed id come only from the first
                    // listed id. If that id is missing from the menu, these keep the defaults of
                    // Product(). For example, ids ["10","11"] that are both found yield the id
                    // "g10".
                    if (i == 0) {
                        result.categoryId = product.categoryId
                        result.categoryName = product.categoryName
                        result.photo = product.photo
                        result.id = "g" + product.id
                        result.productPrice = product.price
                    }
                    // The description is taken from the first found variant that makes it
                    // non-empty.
                    if (result.description.isNullOrEmpty()) {
                        result.description = product.description
                    }

                    // Group modifiers whose id matches a Firebase modificator groupId take its
                    // min, max and order values, while the rest are kept unchanged. They are then
                    // sorted by order.
                    val list = mutableListOf<ProductGroupModifier>()
                    product.groupModifiers.forEach {
                        val modificator = groupedProduct.modificators?.find { item -> item.groupId == it.modifierId }
                        if (modificator != null) {
                            list.add(
                                    ProductGroupModifier(it.modifierId, it.name, modificator.minAmount, modificator.maxAmount, it.required, modificator.order, it.modifiers)
                            )
                        } else {
                            list.add(it)
                        }
                    }
                    product.groupModifiers.clear()
                    product.groupModifiers.addAll(list.sortedWith(compareBy { it.order }))

                    result.productVariants.add(product)
                    products.remove(product)
                }
            }
            if (result.productVariants.isNullOrEmpty().not()) {
                products.add(result)
            }
        }

        return products
    }

    /**
     * PROPS_NAME is the property name convertMenu reads for alternative display names of products
     * and modifiers.
     */
    private companion object {
        @Deprecated("")
        const val PROPS_NAME = "AltName"
    }

    /**
     * The first-order flag is kept in Firebase, keyed by phone. This call and the setter below set
     * no schedulers of their own.
     */
    override fun isFirstOrderCreated(phone: String): Single<Boolean> {
        return mFirebaseDataApi.isFirstOrderCreated(phone)
    }

    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> {
        return mFirebaseDataApi.setFirstOrderCreated(phone, isOrderCreated)
    }

}
