/*
 * Builds the shop's product list from five r_keeper menu lists and places orders in three
 * dependent steps. getProducts fetches products, categories, prices, modifier schemes and
 * modifiers in parallel. It then turns each active product into a Product, using getPrice for
 * prices and getCategory to resolve and check its category, and attaches at most one modifier
 * group. postOrder takes the first emitted constants and hands off to postOrderSingle. That method
 * creates an order, gets a UCS license token, saves the dishes against the new order's guid, and
 * increments the stored sequence number on success.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.rkeeper.RKeeperApi
import com.galmevio.shifu.data.net.api.rkeeper.UcsApi
import com.galmevio.shifu.data.net.api.rkeeper.pojo.MenuResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.ModifiersResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.ModifiersShamesResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.PricesResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.RkQuery
import com.galmevio.shifu.data.net.api.rkeeper.pojo.RkQueryCmd
import com.galmevio.shifu.data.net.api.rkeeper.pojo.RkQueryCmdCreateOrder
import com.galmevio.shifu.data.net.api.rkeeper.pojo.RkQueryCmdSaveOrder
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Both clients are protected and open, so a subclass can override them.
 */
open class RKeeperDataRepository : FirebaseDataRepository() {
    // built on first use, once the settings (the servers' addresses) are loaded
    protected open val api: RKeeperApi by lazy { KodeinX.kodein.instance<RKeeperApi>() }
    /**
     * Resolved lazily like api; used only for the license lookup in postOrderSingle.
     */
    protected open val ucsApi: UcsApi by lazy { KodeinX.kodein.instance<UcsApi>() }

    /**
     * Single.zip waits for all five requests, and one failed request fails the whole result.
     * Products are emitted one by one only after every product has been built.
     */
    override fun getProducts(): Observable<Product> {
        return Single.zip(
                api.getProducts().subscribeOn(Schedulers.io()),
                api.getCategories().subscribeOn(Schedulers.io()),
                api.getPrices().subscribeOn(Schedulers.io()),
                api.getModifiersShames().subscribeOn(Schedulers.io()),
                api.getModifiers().subscribeOn(Schedulers.io())
        ) { productsRes, categoriesRes, pricesRes, modifiersShamesRes, modifiersRes ->
            val products: List<MenuResponse.MenuItem> = productsRes.data?.items ?: listOf()
            // A response with no data or items counts as an empty list. With no prices, every
            // product gets price 0 and is dropped by the final filter.
            val categories: List<MenuResponse.MenuItem> = categoriesRes.data?.items ?: listOf()
            val prices: List<PricesResponse.PriceItem> = pricesRes.data?.items ?: listOf()
            val modifiersShames: List<ModifiersShamesResponse.MenuItem> = modifiersShamesRes.data?.items ?: listOf()
            val modifiers: List<ModifiersResponse.MenuItem> = modifiersRes.data?.items ?: listOf()

            // The zip callback blocks on blockingGet until this inner chain finishes. Each product
            // is mapped on an io thread through flatMap, so the output order can differ from the
            // input order.
            Observable.fromIterable(products)
                    .filter { it.ident != "0" }
                    .filter { it.status == "rsActive" }
                    .flatMap { item ->
                        Observable.just(item).subscribeOn(Schedulers.io()).map { product ->
                            val result = Product()
                            // A product with no ident or name throws here, which fails the whole
                            // getProducts result.
                            result.id = product.ident!!
                            result.name = product.name!!
                            // Becomes 0.0 when no dish price exists; such products are removed by
                            // the price filter below.
                            result.productPrice = getPrice(prices, result.id)
                            result.categoryId = product.mainParentIdent
                            // Null when the category or any of its ancestors is missing or
                            // inactive; such products are removed by the category filter below.
                            result.categoryName = getCategory(categories, result.categoryId)
                            result.description = product.comment?.let { arrayListOf(it) }
                            // Only the first of the semicolon-separated paths is used, so
                            // "a.jpg;b.jpg" gives a URL ending in a.jpg.
                            result.photo = product.largeImagePath?.let { "http://photo.example/photo/rkeeper/${it.split(";").first()}" }
                            if (product.modiScheme == "0") { // no modifiers
                                return@map result
                            }
                            // If no scheme matches, the product is kept without modifiers instead
                            // of failing.
                            val modifierShames: ModifiersShamesResponse.MenuItem = modifiersShames.firstOrNull { it.modiScheme == product.modiScheme }
                                    ?: return@map result

                            // Takes the modifiers whose parent is the scheme's modiGroup, prices
                            // each one with getPrice and allows at most one of each. A modifier
                            // with no ident or name throws.
                            val modifiersPerModifierShames: MutableList<ProductModifier> = modifiers.filter { it.parent == modifierShames.modiGroup }
                                    .map { ProductModifier(it.ident!!, name = it.name!!, price = getPrice(prices, it.ident!!), maxAmount = 1) }
                                    .toMutableList()
                            // Missing or non-numeric limits become 0.
                            val modifierGroup = ProductGroupModifier(
                                    modifierId = modifierShames.ident!!,
                                    name = modifierShames.readOnlyName!!,
                                    minAmount = modifierShames.downLimit?.toIntOrNull() ?: 0,
                                    maxAmount = modifierShames.upLimit?.toIntOrNull() ?: 0,
                                    modifiers = modifiersPerModifierShames
                            )
                            // A scheme whose group has no modifiers adds nothing to the product.
                            if (modifierGroup.modifiers.isNotEmpty()) {
                                result.groupModifiers.add(modifierGroup)
                            }
                            return@map result
                        }
                    }
                    .filter { it.categoryId != null && it.categoryName != null }
                    .filter { it.price > 0 }
                    .toList()
                    .blockingGet()
        }
                .flatMapObservable { Observable.fromIterable(it) }
    }

    /**
     * Looks for the first psDish price for the id and reads its value as hundredths, so 1250 gives
     * 12.5. Returns 0.0 if no such price exists.
     */
    private fun getPrice(prices: List<PricesResponse.PriceItem>, productId: String): Double {
        return prices.find { it.objectId == productId && it.species == "psDish" }?.value?.let { it.toDouble()/100 } ?: 0.toDouble()
    }

    /**
     * Walks up the parent chain until it reaches parent "0". It returns this category's own name
     * only if every category on the way is found and rsActive.
     */
    private fun getCategory(categories: List<MenuResponse.MenuItem>, currentCategoryId: String?): String? {
        val currentCategory = categories.find { it.ident == currentCategoryId } ?: return null
        if (currentCategory.status != "rsActive") return null
        if (currentCategory.parent != "0" && getCategory(categories, currentCategory.parent) == null) return null
        return currentCategory.name
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        TODO("Not yet implemented")
    }

    /**
     * Uses only the first emitted Constants. If the source completes without emitting one,
     * firstOrError fails with NoSuchElementException.
     */
    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        return constants
                .firstOrError()
                .flatMap { constants ->
                    postOrderSingle(constants, postOrderData)
                }
    }

    protected open fun postOrderSingle(constants: Constants, postOrderData: PostOrderData): Single<PostOrderResponse> {
        // The comment is "first name, formatted phone", followed by ", city street home" when
        // there is an address. Without an address it is just the name and phone.
        val createOrderCommentPhone = "${postOrderData.user.firstName}, ${TextHelper.formatPhoneNumber(postOrderData.user.phone)}"
        val createOrderCommentAddress = postOrderData.address?.let { ", ${it.city} ${it.street} ${it.home}" } ?: ""
        val createOrderComment = (createOrderCommentPhone + createOrderCommentAddress)

        val createOrderCommand: RkQueryCmd = RkQueryCmdCreateOrder(
                order = RkQueryCmdCreateOrder.Order(
                        persistentComment = createOrderComment,
                        guest = ArrayList(listOf(
                                RkQueryCmdCreateOrder.Guest(
                                        GuestLabel = postOrderData.user.firstName
                                )
                        ))
                )
        )

        // Each step starts only after the previous one succeeds: createOrder, then the UCS license
        // lookup, then saveOrder. A failure at any step fails the returned Single.
        return api.createOrder(RkQuery(createOrderCommand)).flatMap { createOrderResult ->
            ucsApi.getLicenseIdByAnchor(
                    UcsApi.createAnchor(
                            constants.ucsProductGuid,
                            constants.ucsRestCode
                    ),
                    UcsApi.createUsr(
                            constants.ucsUserName,
                            constants.ucsPassword,
                            constants.ucsToken
                    )
            ).map { it["id"] as String }.flatMap { ucsToken ->
                val saveOrderCommand: RkQueryCmd = RkQueryCmdSaveOrder(
                        products = postOrderData.products.map {
                            // Quantity is sent as amount times 1000, so an amount of 2 is scaled
                            // to 2000.
                            RkQueryCmdSaveOrder.Dish(
                                    id = it.id,
                                    quantity = (it.amount * 1000).toString(),
                                    modi = if (it.groupModifiers.isNotEmpty()) {
                                        // Only the first modifier group is sent, and only
                                        // modifiers with a positive amount. Products without
                                        // groups send null.
                                        it.groupModifiers.first().modifiers
                                                .filter { m -> m.amount > 0 }
                                                .map { h -> RkQueryCmdSaveOrder.Modi(id = h.modifierId, count = h.amount.toString()) }
                                    } else null
                            )
                        },
                        order = RkQueryCmdSaveOrder.Order(guid = createOrderResult.order!!.guid!!),
                        licenseInfo = RkQueryCmdSaveOrder.LicenseInfo(
                                anchor = UcsApi.createAnchor(constants.ucsProductGuid, constants.ucsRestCode),
                                licenseToken = ucsToken,
                                licenseInstance = RkQueryCmdSaveOrder.LicenseInstance(
                                        guid = preferencesManager.instanceId,
                                        seqNumber = preferencesManager.seqNumber.toString()
                                )
                        )
                )
                // Uses the guid from the createOrder response; a missing order or guid throws and
                // fails the chain. The license token is the "id" entry of the UCS response, cast
                // to String.
                api.saveOrder(RkQuery(saveOrderCommand))
            }
        }.map {
            // orderId may be null if the save response has no order. sum echoes the request's
            // money, not a server total.
            PostOrderResponse(
                    status = true,
                    orderId = it.order?.orderIdent,
                    sum = postOrderData.money,
                    postOrderData = postOrderData
            )
        }.doOnSuccess {
            // Incremented only after a successful save, so a failed attempt leaves the same
            // seqNumber for the next attempt.
            preferencesManager.seqNumber++
        }
    }
}
