/*
 * Implements IDataRepository on top of APIInterfacePoster. It loads and shapes the menu, looks up
 * and edits clients, books tables, builds and posts orders, reads loyalty levels and assembles
 * order history. Network calls come back as RxJava Single, Observable or Flowable streams, which
 * are zipped and mapped into the app's Product, User, BonusLevel and MyOrdersParentModel types.
 * Per-spot prices and visibility are picked by constants.currentSpotId. Money from the API is
 * divided by 100 on the way in and multiplied by 100 on the way out.
 */
package com.galmevio.shifu.data.repository.impl

import android.annotation.SuppressLint
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.order.Modification
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.api.posterAPI.responses.InvolvedProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.Payment
import com.galmevio.shifu.data.net.api.posterAPI.responses.Promotion
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.Product as OrderProduct
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.poster.pojo.GroupPosterResponse
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.CategoryPoster
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Response_
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Response as PromotionsResponse
import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.TransactionProducts
import com.galmevio.shifu.domain.model.poster.pojo.myOrders.ResponseMyOrders
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.exceptions.UserNotFoundException
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Dependencies are resolved from KodeinX when an instance is built. Because they and the
 * conversion helpers are protected open, a subclass can replace the API, the constants or any
 * single step without rewriting the flows.
 */
open class PosterDataRepository : IDataRepository {

    /**
     * Flags such as the spot id, the promotion switch, the storage ids and the address switch are
     * read from this object inside each call, not copied into the repository.
     */
    protected open val constants : Constants = KodeinX.kodein.instance()
    protected open val posterApi : APIInterfacePoster = KodeinX.kodein.instance()
    protected open val telegramLogger : TelegramLogger = KodeinX.kodein.instance()
    protected open val mFirebaseDataApi : IFirebaseDataApi = KodeinX.kodein.instance()

    /**
     * Always emits an empty list; no street request is made.
     */
    override fun getStreets(cityId: String): Single<List<String>> = Single.just(emptyList())

    /**
     * Builds the menu in stages. Categories and products are zipped to compute a hidden flag, and
     * per-spot visibility then refines it. Each product is converted, and promotions mark the
     * discounted ones. When stock leftovers are enabled, they are summed into
     * ingredientsQuantities before any product is converted.
     */
    override fun getProducts(): Observable<Product> {

        // The leftover stream's doOnNext fills this map, and convertProductsPoster reads it. The
        // final flatMap subscribes to finalSingle only after the leftovers have arrived, which is
        // what makes the values visible in time.
        val ingredientsQuantities = mutableMapOf<String, Double>()

        val curId = constants.currentSpotId

        // A failed category request becomes an empty list, so no category-based hiding happens. A
        // failed product request fails the whole menu.
        val categories = posterApi.getCategories()
                .map { it.categories ?: emptyList() }
                .onErrorReturn { emptyList() }

        // Only the first emission is used. An empty stream turns into an error.
        val products = posterApi.getProductList()
                .map { it.response }
                .firstOrError()

        // After this zip, hidden holds "true" or "false" rather than the API's "1" or "0". For
        // example, a product with hidden "0" whose category has no visible "1" entry for the
        // current spot becomes "true".
        val productsObservable = Single.zip(categories, products, BiFunction<List<CategoryPoster>, List<Response_>, List<Response_>> { categories, products ->

            for (product in products) {

                val category = categories.firstOrNull { it.categoryId == product.menuCategoryId }

                // a category hides its products when it is hidden or not visible at the current spot
                val categoryIsHidden = if (category != null) {
                    // A missing visibility entry for the current spot counts as hidden, because
                    // null is not "1".
                    category.categoryHidden == "1" || category.visible.firstOrNull { it.spotId == curId }?.visible != "1"
                } else false

                val isHiddenStr = if (product.hidden == "1" || categoryIsHidden) {
                    "true"
                } else {
                    "false"
                }

                product.hidden = isHiddenStr
            }

            products
        })
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .doOnNext { product ->
                    val isHidden = product.spots?.isNullOrEmpty() ?: true

                    if (!isHidden) {
                        // When the product is visible at the current spot, it keeps the value from
                        // the category step and skips the modification check.
                        if (product.spots.firstOrNull { it.spotId == curId }?.visible == "1") {
                            product.hidden = (product.hidden != "true" && true).not().toString()
                            return@doOnNext
                        }
                    }

                    // Otherwise the product stays visible only if it was not hidden and its first
                    // modification is visible at the current spot. For example, hidden "false"
                    // with no spots and no modifications gives "true".
                    val modificationHidden = product.modifications.isNullOrEmpty().not()
                            && !(product.modifications[0].spots?.isNullOrEmpty() ?: true)
                            && (product.modifications[0].spots?.firstOrNull { it.spotId == curId }?.visible == "1")

                    product.hidden = (product.hidden != "true" && modificationHidden).not().toString()
                }
                .map { convertProductsPoster(it, ingredientsQuantities) }

        // Promotions are requested only when constants.isPromotion is on; otherwise no promotion
        // is applied.
        val promotionsSingle: Single<List<PromotionProduct>> = if (constants.isPromotion) {
            posterApi.getPromotions().toList()
        } else {
            Single.just(emptyList())
        }

        // Each product whose id is in a promotion's productId gets that promotion's discount
        // fields. A product in several promotions keeps the last one's values, and an unparsable
        // discountValue becomes 0.0.
        val finalSingle = Single.zip(productsObservable.toList(), promotionsSingle, BiFunction<List<Product>, List<PromotionProduct>, List<Product>> { productsInner, promotions ->
            promotions.forEach { promotion ->
                productsInner.filter { it.id in promotion.productId }.forEach {
                    it.setDiscount(true)
                    it.promotionId = promotion.promotionId.toInt()
                    it.endDate = promotion.dateEnd
                    it.discountValue = promotion.discountValue.toDoubleOrNull() ?: 0.0
                }
            }
            productsInner
        })

        // With storagesIds set, each storage is requested on the io scheduler and all rows are
        // merged into one list. Otherwise a single request covers every storage.
        val storageLeftoverObservable = if (constants.storagesIds != null) {
            Flowable.fromIterable(constants.storagesIds)
                    .flatMap { posterApi
                            .getStorageLeftovers(it)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()) }
                    .flatMap { Flowable.fromIterable(it.response) }
                    .toList()
                    .toObservable()
        } else {
            posterApi.getStorageLeftovers()
                    .flatMap { Flowable.fromIterable(it.response) }
                    .toList()
                    .toObservable()
        }

        // Without the storageLeftovers switch, the leftover requests are never subscribed and the
        // map stays empty.
        return if (constants.app.storageLeftovers.not()) {
            finalSingle.toObservable().flatMap { Observable.fromIterable(it) }
        } else {
            storageLeftoverObservable
                    .doOnNext {
                        it.forEach {
                            // Leftovers for one ingredient add up across storages, and negative or
                            // unparsable values count as 0. For example, "3.5" and "-2" give 3.5.
                            // Per-storage rows use storageIngredientLeft, while the single request
                            // uses ingredient_left.
                            ingredientsQuantities[it.ingredient_id] = (ingredientsQuantities[it.ingredient_id] ?: 0.0) +
                                    (if (constants.storagesIds != null) it.storageIngredientLeft?.toDoubleOrNull() ?: 0.0 else it.ingredient_left?.toDoubleOrNull() ?: 0.0).run {
                                        if (this > 0) this else 0.0
                                    }
                        }
                    }
                    .flatMap { finalSingle.toObservable().flatMap { Observable.fromIterable(it) } }
        }
    }

    /**
     * Any failure of getUser, not only a missing user, yields false.
     */
    override fun isUserExists(login: String): Single<Boolean> = getUser(login)
            .map { true }
            .onErrorReturn { false }

    override fun getUser(login: String): Single<User> {
        // The phone is normalized, and only a contact whose phoneNumber matches it exactly is
        // accepted. Otherwise the candidates are logged through telegramLogger and
        // UserNotFoundException fails the Single.
        val phoneNumber = TextHelper.formatPhoneNumber(login)
        return posterApi.getContactList(phoneNumber)
                .map { res -> res.response.firstOrNull { it.phoneNumber == phoneNumber } ?: res.response.run {
                    val users = map { Pair(it.clientId, it.phoneNumber) to it.lastname }
                    telegramLogger.forceLog("Phone $phoneNumber -> $users")
                    throw UserNotFoundException()
                } }
                .map {

                    val user = User()

                    user.id = it.clientId
                    user.phone = login
                    user.dbo = it.birthday
                    user.email = it.email
                    // When firstname is empty, the whole name is taken from lastname and lastName
                    // stays empty. createUser and updateUser rebuild the name as lastName + " " +
                    // firstName.
                    user.firstName = if (!it.firstname.isNullOrEmpty()) it.firstname else it.lastname
                    user.lastName = if (!it.firstname.isNullOrEmpty()) it.lastname else ""
                    // bonus and totalPayedSum arrive in hundredths. For example, "1250" becomes
                    // "12.5" and 12.5.
                    user.bonus = ((it.bonus.toDoubleOrNull() ?: 0.0) / 100).toString()
                    user.cardNumber = it.cardNumber
                    user.totalPayedSum = (it.totalPayedSum.toDoubleOrNull() ?: 0.0) / 100
                    user.discountPercent = it.clientGroupsDiscount.toDoubleOrNull() ?: 0.0
                    // The flag is kept as the text "true" inside the client's comment, which
                    // updateUser writes.
                    user.isBonusReceived = it.comment?.contains("true") == true

                    user
                }
    }

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        TODO("Not yet implemented")
    }

    /**
     * This one formatter formats reservation and delivery times and parses order dates in
     * getMyOrders.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun createUser(user: User, city: String): Single<Boolean> {

        // apply only logs the user and passes the group id through. A null newClientGroupId throws
        // at the !! below before any request is sent.
        val newClientGroupId = constants.newClientGroupId.apply { AppLogger.asJson("Poster create user", user) }

        val name = if (user.lastName.isNotEmpty()) user.lastName + " " + user.firstName else user.firstName

        // Success means the reply carries a non-null response.
        return posterApi.createClient(name, user.phone, 0, newClientGroupId!!, user.email, user.dbo, city, user.cardNumber)
                .map { it.response != null }
    }

    /**
     * Sends the whole profile back, including bonus and the bonus flag. A false isBonusReceived
     * sends null for that field.
     */
    override fun updateUser(user: User, city: String) =
            user.let {

                AppLogger.asJson("Poster update user", user)

                val name = if (it.lastName.isNotEmpty()) it.lastName + " " + it.firstName else it.firstName

                // The user id must be an integer string, or toInt throws before any request. The
                // bonus goes back in the API's minor units, as getUser divided it.
                posterApi.updateClient(name, it.id.toInt(), it.email, it.dbo, city, it.cardNumber, it.bonus?.toDoubleOrNull()?.let { bonus -> Math.round(bonus * 100).toString() }, if (it.isBonusReceived) "true" else null)
                        .map { it.response != null }
            }

    /**
     * reservationDate is epoch milliseconds formatted by dateFormat, and duration and guest count
     * are sent as text. Any missing table field throws inside map and fails the Single. Each table
     * gets 0 as its third argument.
     */
    override fun getAvailableTables(pointId: String, duration: Long, guestsCount: Int, reservationDate: Long) =
            posterApi.getTablesForReservation(pointId,
                    duration.toString(), guestsCount.toString(), dateFormat.format(reservationDate))
                    .subscribeOn(Schedulers.io())
                    .map { it.response!!.freeTables!!.map { Table(it.tableId!!, it.tableNum!!, 0, it.spotId!!) } }
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Books with the user's phone and first name. The result is true when the reply has a non-null
     * response.
     */
    override fun createReservation(pointId: String, tableId: String, duration: Long, guestsCount: Int, reservationDate: Long,
                                   user: User, comment: String) =
            posterApi.createReservation(pointId, user.phone, tableId, duration.toString(), guestsCount.toString(), dateFormat.format(reservationDate),
                    firstName = user.firstName, comment = comment)
                    .subscribeOn(Schedulers.io())
                    .map { it.response != null }
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Current promotions are fetched first because createOrder orders the promotion entries by
     * them. The order is then posted, and its incoming order id is wrapped with the order's money
     * and data. A null response fails the Single.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {

        return posterApi
                .getPromotionsObservable()
                .subscribeOn(Schedulers.io())
                .map { it.response }
                .map { createOrder(postOrderData, it) }
                .firstOrError()
                .flatMap { posterApi.postOrder(it) }
                .map { PostOrderResponse(true, it.response!!.incomingOrderId, postOrderData.money, postOrderData) }
    }

    /**
     * Builds the same order as postOrder but never posts it, and emits the request object as Any.
     */
    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {

        return posterApi
                .getPromotionsObservable()
                .subscribeOn(Schedulers.io())
                .map { it.response }
                .map { createOrder(postOrderData, it) as Any }
                .firstOrError()

    }

    protected open fun createOrder(postOrderData: PostOrderData,
                                   promotionsResponses: List<PromotionsResponse>): ResponsePostOrder {
        // A delivery time is sent only when isShowDatePickerOnDelivery is on. Otherwise it is null
        // for both delivery and pickup.
        val date = if (postOrderData.isDelivery && constants.isShowDatePickerOnDelivery.not()) {
            null
        } else if (constants.isShowDatePickerOnDelivery.not()) {
            null
        } else {
            dateFormat.format(postOrderData.date)
        }

        val order = ResponsePostOrder()

        // The delivery terminal id, if there is one, takes precedence over the city value.
        order.spotId = postOrderData.deliveryId?.terminalID ?: postOrderData.city
        order.firstName = postOrderData.user.firstName
        order.lastName = postOrderData.user.firstName
        order.phone = postOrderData.user.phone
        order.comment = postOrderData.comment
        // Delivery orders get service mode "3" and all others "2".
        order.serviceMode = if (postOrderData.isDelivery) "3" else "2"
        order.deliveryTime = date
        order.fiscalMethod = postOrderData.fiscalMethod

        // The address is joined with commas in the fixed order city, street, home, entrance,
        // floor, apartment.
        if (constants.posterAddressToOrder && postOrderData.isDelivery) {
            postOrderData.address?.run {
                order.address = "$city,$street,$home,$entrance,$floor,$apartment"
            }
        }

        if (postOrderData.payState && !constants.app.posterOrderPayStateZero) {
            // The amount is sent in hundredths, so 150.0 becomes 15000.0.
            order.payment = Payment(1, postOrderData.money * 100, postOrderData.currency)
        }

        order.products = postOrderData.products.map {
            OrderProduct().apply {
                productId = it.id

                // Modifiers of the MODIFICATION_GROUP_ID group become the single modificatorId,
                // taken from the first one with a positive amount. Every other group adds its
                // positive-amount modifiers to modification, which is reset to null when it is
                // still empty.
                it.groupModifiers.forEach {
                    if (MODIFICATION_GROUP_ID == it.modifierId) {
                        modificatorId = it.modifiers.firstOrNull { it.amount > 0 }?.modifierId
                    } else {
                        if (modification == null)  {
                            modification = mutableListOf()
                        }
                        it.modifiers.filter { it.amount > 0 }.forEach {
                            modification.add(Modification().apply {
                                // modifierId must be an integer string, or toInt throws and the
                                // order is never built.
                                id = it.modifierId.toInt()
                                amount = it.amount
                            })
                        }
                        if (modification.isEmpty()) {
                            modification = null
                        }
                    }
                }
                count = it.amount.toString()
                // The unit price goes out in hundredths, so 2.5 becomes 250.0.
                price = it.price * 100
            }
        }

        val promotions = mutableListOf<Promotion>()

        // Every entry names exactly one product. A promotion covering three products therefore
        // yields three entries, which sortPromotions groups back together.
        fun addPromotions(promotionId: String, product: Product) {
            val involvedProduct = InvolvedProduct.from(product)
            promotions.add(Promotion().apply {
                id = promotionId
                involvedProducts = arrayListOf(involvedProduct)
            })
        }

        // A product with its own positive discount uses its promotionId. Any other product uses
        // discountPercent as the promotion id, but only when discountPercent is set. The rest get
        // no entry.
        postOrderData.products.forEach { product ->
            when {
                product.isDiscount() && product.discountValue > 0.0 -> addPromotions(product.promotionId.toString(), product)
                postOrderData.discountPercent != null -> addPromotions(postOrderData.discountPercent.toString(), product)
            }
        }

        order.promotion = sortPromotions(promotions, promotionsResponses)

        return order
    }

    /**
     * Entries are grouped by promotion id. Groups whose id appears in promotionsResponses are
     * ordered by sortPromotionProducts. The groups are then sorted by id as strings and flattened,
     * so "10" comes before "9". A null id throws at the !!.
     */
    protected open fun sortPromotions(promotions: MutableList<Promotion>,
                                      promotionsResponses: List<PromotionsResponse>): MutableList<Promotion> {
        val dataMap = HashMap<String, MutableList<Promotion>>()

        promotions.forEach {
            dataMap.getOrPut(it.id!!, { mutableListOf() }).add(it)
        }

        val sortedData = mutableListOf<Pair<String, List<Promotion>>>()

        dataMap.forEach { (promotionId, data) ->
            promotionsResponses.firstOrNull { it.promotionId == promotionId }?.let {
                sortedData.add(promotionId to sortPromotionProducts(data, it))
            } ?: sortedData.add(promotionId to data)
        }

        return sortedData
                .sortedBy { it.first }
                .map { it.second }
                .fold(mutableListOf()) { acc, mutableList ->
                    acc.addAll(mutableList);acc
                }
    }

    /**
     * Each entry is placed by the index of its product id in the promotion's comma-separated
     * productId. An id that is not listed gets -1 and goes first.
     */
    protected open fun sortPromotionProducts(promotions: MutableList<Promotion>,
                                             promotionsResponse: PromotionsResponse): List<Promotion> {
        // keeps the product order given by the promotion
        return promotions.sortedBy { promotionsResponse.productId.split(",").indexOf(it.involvedProducts.first().id) }
    }

    /**
     * res.hidden must already be "true" or "false". A null value throws at the !!, and toBoolean
     * reads anything other than "true" (ignoring case) as false.
     */
    protected open fun convertProductsPoster(res: Response_, sl: Map<String, Double>): Product {
        fun Product.setDefaultQuantity() {
            quantityStep = 100
            minQuantity = 100
        }

        return Product().apply {
            val curId = this@PosterDataRepository.constants.currentSpotId

            // When there is no production description, the ingredient names are joined with ", "
            // and end with a period, for example "Rice, Salmon.".
            if (res.productProductionDescription.isNullOrEmpty().not()) {
                description = arrayListOf<String>().apply { add(res.productProductionDescription) }
            } else if (res.ingredients.isNullOrEmpty().not()) {
                description = arrayListOf<String>().apply {
                    add("${res.ingredients.joinToString { it.ingredientName }}.")
                }
            }

            name = res.productName

            amount = 0
            id = res.productId
            // The photo URL is constants.domainAPI followed directly by photoOrigin.
            photo = this@PosterDataRepository.constants.domainAPI + res.photoOrigin
            orderSort = res.sortOrder.toIntOrNull() ?: 0
            setVisible(!res.hidden!!.toBoolean())

            // Without modifications, the price is the current spot's price in hundredths, or 0
            // when the spot is missing. With modifications, the product price is 0 and each
            // modification carries its own spot price inside the MODIFICATION_GROUP_ID group.
            if (res.modifications.isNullOrEmpty()) {
                productPrice = (res.spots.firstOrNull { it.spotId == curId }?.price ?: "0").toDouble() / 100
            } else {
                productPrice = 0.0
                val m = res.modifications.map {
                    ProductModifier(
                            it.modificatorId!!,
                            name = it.modificatorName!!,
                            price = (it.spots?.firstOrNull { it.spotId == curId }?.price?.toDoubleOrNull() ?: 0.0) / 100
                    )
                }.toMutableList()
                groupModifiers.add(ProductGroupModifier(MODIFICATION_GROUP_ID, "", 1, 1, true, modifiers = m))
            }

            // Non-empty group modifications replace groupModifiers entirely, including the group
            // just added. Groups whose isDeleted is not 0 are dropped.
            if (res.groupModifications.isNullOrEmpty().not()) {
                groupModifiers = ArrayList(res.groupModifications
                        .filter { it.isDeleted == 0 }
                        .map { ProductGroupModifier(it) })
            }

            categoryId = res.menuCategoryId
            categoryName = res.categoryName
            // This overwrites the lenient value set earlier and throws when sortOrder is not an
            // integer.
            orderSort = Integer.parseInt(res.sortOrder)

            // Weighted products are counted in grams and priced per 100. A barcode
            // "123weight:200,50" on product "123" gives a minimum of 200 and a step of 50. A
            // barcode without the id prefix, or without exactly two values, falls back to 100 and
            // 100.
            if (Integer.parseInt(res.weightFlag) == 1) {
                // weighted products may carry "weight:<min>,<step>" in the barcode
                if (res.barcode.startsWith(res.productId)) {
                    res.barcode.split("weight:")
                            .getOrNull(1)
                            ?.split(",")
                            ?.takeIf { it.count() == 2 }
                            ?.run {
                                minQuantity = Integer.parseInt(first().trim())
                                quantityStep = Integer.parseInt(last().trim())

                            }
                            ?: setDefaultQuantity()
                } else {
                    setDefaultQuantity()
                }
                quantityForPrice = 100
                measureUnit = MeasureUnit.GRAM
            }

            // With categoriesStock set, only products in the listed categories get a stock value.
            // An ingredient with no leftover row gets 0.0.
            if (this@PosterDataRepository.constants.app.storageLeftovers) {
                if (this@PosterDataRepository.constants.categoriesStock != null) {
                    categoryId?.let {
                        if (this@PosterDataRepository.constants.categoriesStock!!.contains(it)) {
                            storageLeftovers = sl[res.ingredientId] ?: 0.0
                        }
                    }
                } else {
                    storageLeftovers = sl[res.ingredientId] ?: 0.0
                }
            }
        }
    }

    override fun isAddressAvailable(user: User, address: Address): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getLoyaltyLevelsForUser(login: String) : Single<List<BonusLevel>> {
        // Groups, loyalty rules and the user are zipped together. Each rule is matched to its
        // group by id, and a rule without a group throws at the !!. The threshold is rule.value /
        // 100 as an Int, so 50000 becomes 500. The two flags tell whether the user's discount is
        // below or equal to the group's discount.
        return Single.zip(posterApi.getGroups(), posterApi.getLoyaltyRules(), getUser(login), Function3<GroupPosterResponse, LoyaltyRules, User, List<BonusLevel>> { groupPosterResponse, loyaltyRules, user ->
            loyaltyRules.response.map { rule ->
                val group = groupPosterResponse.response!!.firstOrNull { rule.groupId.toString() == it.clientGroupsId }!!
                val discount = group.clientGroupsDiscount.toInt()
                BonusLevel(group.clientGroupsId, group.clientGroupsName, (rule.value / 100).toInt(), discount,
                        user.discountPercent < discount.toDouble(), user.discountPercent == discount.toDouble())
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        val iPreferencesManager: IPreferencesManager = KodeinX.kodein.instance()
        // The id comes from stored preferences, not from login. A non-integer id throws before any
        // request is made.
        val userId = Integer.parseInt(iPreferencesManager.user.id)
        // Only orders from spots marked active in pointStoreList are kept.
        val spots = constants.pointStoreList.filter { it.active == true }

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // dateTo lies a fixed offset after now, and dateFrom a larger offset before now. The
        // window for incoming orders starts a shorter offset back. All three are formatted as
        // yyyy-MM-dd days.
        val c = Calendar.getInstance()
        c.time = Date(Calendar.getInstance().time.time + 86400000)
        val dateTo = sdf.format(c.timeInMillis)
        c.time = Date(Calendar.getInstance().time.time - 5184000000L)
        val dateFrom = sdf.format(c.timeInMillis)


        val myOrdersSingle = createMyOrdersSingle(userId, dateFrom, dateTo)

        c.time = Date(Calendar.getInstance().time.time - 1209600000L)
        val dateFromIncoming = sdf.format(c.timeInMillis)

        val incomingOrdersSingle = createIncomingOrdersSingle(dateFromIncoming, dateTo)

        // The whole menu is loaded, without leftovers, so that history lines can be matched to
        // menu products for modifiers, names, photos and units.
        val productsSingle = posterApi.getProductList().map { it.response }.flatMap { Observable.fromIterable(it) }.map { convertProductsPoster(it, emptyMap()) }.toList()

        // The zip yields a Single of a Single, which the later flatMap flattens. Each closed order
        // costs one more request for its transaction products.
        return Single.zip(myOrdersSingle, incomingOrdersSingle, productsSingle, Function3<ResponseMyOrders, IncomingOrdersResponse, List<Product>, Single<List<MyOrdersParentModel>>> { myOrdersResponse, incomingOrdersResponse, products ->

            (if (myOrdersResponse.response != null) Observable.fromIterable(myOrdersResponse.response) else Observable.empty())
                    .filter { myOrder -> spots.any { it.id == myOrder.spotId } }
                    .flatMap { curMyOrder ->
                        posterApi
                                .getTransactionProducts(Integer.parseInt(curMyOrder.transactionId))
                                .map { convertMyOrderProducts(it, products) }
                                .map {
                                    MyOrdersParentModel().apply {
                                        // dateCloseDate must match dateFormat's pattern. The sum
                                        // arrives in hundredths.
                                        date = dateFormat.parse(curMyOrder.dateCloseDate)?.time ?: 0L
                                        price = curMyOrder.sum.toDouble() / 100
                                        orderId = curMyOrder.transactionId
                                        status = convertStatus(curMyOrder.status)
                                        productList = it
                                    }
                                }
                    }
                    .toList()
                    .map { myOrders ->
                        // unprocessed incoming orders of this client are appended to the history
                        incomingOrdersResponse.response?.run {
                            // Only incoming orders of this client with status 0 are appended. They
                            // carry -1.0 as price, and their products get -1.0 as price as well,
                            // unlike closed orders with real sums.
                            myOrders.addAll(filter { it.clientId.toInt().toString() == userId.toString() }
                                    .filter { it.status == 0.0 }
                                    .map {
                                        MyOrdersParentModel().apply {
                                            status = convertStatus(it.status.toInt().toString())
                                            date = dateFormat.parse(it.createdAt)?.time ?: 0L
                                            price = -1.0
                                            orderId = it.incomingOrderId
                                            productList = convertIncomingOrderProducts(it.products, products)
                                        }
                                    })
                        }
                        myOrders
                    }
        })
                .subscribeOn(Schedulers.io())
                .flatMap { it }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Without a response, the result is an empty list.
     */
    protected open fun convertMyOrderProducts(tp: TransactionProducts, products: List<Product>): List<Product> {
        return tp.response?.map { res ->
            Product()
                    .apply {
                        id = res.productId
                        name = res.productName
                        amount = res.num.toDoubleOrNull()?.toInt() ?: 0
                        // The unit price is the line sum in hundredths divided by the count.
                        // productSum "3000" with num "2" gives 15.0, and a count of 0 yields a
                        // non-finite double.
                        productPrice = (res.productSum.toDoubleOrNull() ?: 0.0) / 100 / amount
                        val productFromPosterById = products.firstOrNull { it.id == id }
                        if (productFromPosterById != null) {
                            // If any modifier in the menu product's groups has
                            // MODIFICATION_GROUP_ID as its id, the line gets one modifier built
                            // from modificationId and modificatorName. Otherwise the names are
                            // parsed below.
                            if (productFromPosterById.groupModifiers.firstOrNull { it.modifiers.any { it.modifierId == MODIFICATION_GROUP_ID } } != null) {
                                groupModifiers.add(ProductGroupModifier(MODIFICATION_GROUP_ID,
                                        modifiers = mutableListOf(ProductModifier(res.modificationId,
                                                name = res.modificatorName!!, price = 0.0).apply { amount = 1 })))
                            } else {
                                val groupIds = mutableMapOf<String, MutableList<ProductModifier>>()
                                // modifier names come as "name" or "name &times count", separated by ", "
                                res.modificatorName?.split(", ")?.forEach { s ->
                                    var k = s.trim()
                                    var p = 1
                                    if (s.contains("&times")) {
                                        val t = s.split("&times")
                                        k = t[0].trim()
                                        // A "&times" part without a number after it throws.
                                        p = Integer.parseInt(t[1].trim())
                                    }
                                    // Each parsed name is matched by trimmed name against every
                                    // modifier of the menu product, and matches are grouped by
                                    // their group's id. For example, "Cheese &times 2, Bacon"
                                    // gives Cheese with amount 2 and Bacon with amount 1. Names
                                    // without a match are dropped.
                                    productFromPosterById.groupModifiers.forEach { groupModifier ->
                                        groupModifier.modifiers.forEach {
                                            if (it.name.trim() == k) {
                                                val inModif = ProductModifier(it.modifierId, name = it.name, price = 0.0).apply { amount = p }
                                                val groupId = groupIds.getOrPut(groupModifier.modifierId, { mutableListOf() })
                                                groupId.add(inModif)
                                            }
                                        }
                                    }
                                }
                                // The parsed groups replace the line's groupModifiers. A line
                                // whose product is not on the menu keeps no modifiers.
                                groupModifiers = ArrayList(groupIds.map { (id, k) -> ProductGroupModifier(id, modifiers = k) })
                            }
                        }
                    }
        } ?: listOf()
    }

    /**
     * Name and photo come from the matching menu product. For GRAM products the count is
     * multiplied by 1000, so "0.25" becomes 250; otherwise it is truncated. Without a match, the
     * name stays unset.
     */
    protected open fun convertIncomingOrderProducts(list: MutableList<OrderProduct>, products: List<Product>): MutableList<Product> {
        return list.mapTo(mutableListOf()) {
            Product().apply {
                id = it.productId
                amount = it.count.toDoubleOrNull()?.toInt() ?: 0
                productPrice = -1.0

                val posterProduct = products.firstOrNull { it.id == id }
                if (posterProduct != null) {
                    name = posterProduct.name
                    photo = posterProduct.photo
                    amount = if (posterProduct.measureUnit == MeasureUnit.GRAM) (it.count.toDoubleOrNull() ?: 0.0).times(1000).toInt() else (it.count.toDoubleOrNull() ?: 0.0).toInt()
                }
            }
        }
    }

    /**
     * Unknown codes pass through unchanged.
     */
    protected open fun convertStatus(status: String): String {
        return when (status) {
            "0" -> "NEW"
            "1" -> "IN PROGRESS"
            "2" -> "CLOSED"
            "3", "7" -> "CANCELLED"
            else -> status
        }
    }

    /**
     * Reads only the locally stored flag; phone is not used.
     */
    override fun isFirstOrderCreated(phone: String): Single<Boolean> = Single.just(KodeinX.kodein.instance<IPreferencesManager>().isFirstOrderCreated)

    /**
     * Loads the user again, sets isBonusReceived and saves it with the current city name, or an
     * empty name if there is none. Any failure, including a missing user, gives false.
     */
    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> = getUser(phone)
            .flatMap {
                it.isBonusReceived = isOrderCreated
                updateUser(it, constants.city.name ?: "")
            }
            .onErrorReturn { false }

    /**
     * Only the first emission is used; an empty stream fails the Single.
     */
    protected open fun createMyOrdersSingle(id: Int, from: String, to: String): Single<ResponseMyOrders> {
        return posterApi.getMyOrders(id = id, date_from = from, date_to = to).firstOrError()
    }

    protected open fun createIncomingOrdersSingle(from: String, to: String): Single<IncomingOrdersResponse> = posterApi.getIncomingOrders(dateFrom = from, dateTo = to)

    companion object {
        // Id of the group that holds a product's modifications. createOrder, convertProductsPoster
        // and convertMyOrderProducts compare against it to tell that group apart from the others.
        const val MODIFICATION_GROUP_ID = "g2457"
    }
}
