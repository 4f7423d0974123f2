/*
 * Wraps the iiko HTTP calls behind APIIikoInterface, passing a ready-made URL, and a request body
 * where there is one, to the API object from ClientIiko. Some methods move the work onto the IO
 * scheduler and deliver results on the Android main thread; the rest return the raw stream, so
 * their callers choose the threads. getProductListIiko holds the real logic. It fetches the whole
 * catalogue, keeps only items the given delivery terminals may sell and that the Constants
 * settings do not hide, and turns each one into a shop Product with its modifiers, photo, terminal
 * price and category.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl

import com.galmevio.shifu.data.net.api.iikoAPI.ClientIiko
import com.galmevio.shifu.data.net.api.iikoAPI.entities.CalculateCheckInResponse
import com.galmevio.shifu.data.net.api.iikoAPI.entities.DeliveryRestriction
import com.galmevio.shifu.data.net.api.iikoAPI.entities.IikoOrder
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program
import com.galmevio.shifu.data.net.api.iikoAPI.entities.RefillBalanceRequest
import com.galmevio.shifu.data.net.api.iikoAPI.entities.ResponseCheckOrderToIiko
import com.galmevio.shifu.data.net.api.iikoAPI.entities.StopList
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.utils.UrlUtil
import com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko.CreateOrUpdateUserIiko
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.DifferentPricesOn
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.Group
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.Modifier
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductListIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductsIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProhibitedToSaleOn
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceIikoHistoryOrdersUser.IikoHistoryOrdersUser
import com.galmevio.shifu.domain.model.iiko.pojo.ResponcePostOrderToIiko.ResponceAddOrderToIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser.ResponseUserIiko
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class APIIikoObservers : APIIikoInterface {

    override fun getStreetsListIikoObservable(url: String): Single<List<StreetsIiko>> {
        return ClientIiko.getInstance().apiIiko.getStreetsListIikoObservable(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun postOrder(
        url: String,
        order: IikoOrder
    ): Observable<ResponceAddOrderToIiko> {
        TODO("Not yet implemented")
    }

    /**
     * The request runs on the IO scheduler and results arrive on the Android main thread, so
     * subscribers can update views directly; createOrUpdateUserObservable,
     * getIikoHistoryOrdersUserObservable, getIikoGetUserTokenObservable and checkOrder do the
     * same.
     */
    override fun getUserIikoObservable(url: String): Observable<ResponseUserIiko> {
        return ClientIiko.getInstance()
            .getApiIiko().getUserIikoObservable(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createOrUpdateUserObservable(
        url: String,
        rp: CreateOrUpdateUserIiko
    ): Single<String> {
        return ClientIiko.getInstance()
            .getApiIiko().createOrUpdateUserObservable(url, rp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getIikoHistoryOrdersUserObservable(url: String): Observable<IikoHistoryOrdersUser> {
        return ClientIiko.getInstance()
            .getApiIiko().getIikoHistoryOrdersUserObservable(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No schedulers are applied here, so the stream runs on whatever thread subscribes to it;
     * getProductListIiko calls the same API method directly rather than going through this one.
     */
    override fun getProductListIikoObservable(
        url: String
    ): Observable<ProductsIiko> {
        return ClientIiko.getInstance()
            .getApiIiko().getProductListIikoObservable(url)
    }

    /**
     * Emits one Product per catalogue item that passes the filters, all built from a single
     * catalogue response, and delivers them on the main thread.
     */
    override fun getProductListIiko(
        access_token: String, cityPoints: ArrayList<DeliveryId>, org_id: String
    ): Observable<Product> {
        // Collects the terminal IDs of the given delivery points synchronously, before the request
        // is built, so every filter below can check membership in a plain list.
        val points_list = Observable.fromIterable(cityPoints)
            .map { deliveryId -> deliveryId.terminalID }.toList().blockingGet()

        return ClientIiko.getInstance()
            .getApiIiko().getProductListIikoObservable(
                UrlUtil.iikoGetProductListUrl(org_id, access_token)
            )
            .flatMap { productsIiko: ProductsIiko ->
                Observable.fromIterable(productsIiko.products)
                    // skip products prohibited for sale at any of the given terminals
                    .filter { productListIiko: ProductListIiko ->
                        val is_empty_prohibited = Observable.fromIterable(productListIiko.prohibitedToSaleOn)
                            .map { prohibitedToSaleOn: ProhibitedToSaleOn -> prohibitedToSaleOn.terminalId }
                            .toList().blockingGet().none { points_list.contains(it) }
                        // A product is kept only if none of its prohibited terminals is among the
                        // given points; for example, with points [T1] a product prohibited on [T2]
                        // stays, and one prohibited on [T1, T2] is dropped.
                        is_empty_prohibited
                    }
                    .filter { !Constants.getInstance().hiddenCategories.contains(it.parentGroup) }
                    .filter { !Constants.getInstance().hiddenProducts.contains(it.id) }
                    .filter {
                        // When the removeProductsWithModifiers flag is off, every product passes;
                        // when it is on, only products whose groupModifiers is null or empty
                        // remain.
                        if (!Constants.getInstance().removeProductsWithModifiers) true
                        else it.groupModifiers.isNullOrEmpty()
                    }
                    .map { productsIikoSingle ->
                        val product = Product()

                        // Each modifier's name and price come from the catalogue product whose id
                        // equals modifierId; if no such product exists, the modifier gets an empty
                        // name and a price of 0.0.
                        productsIikoSingle.modifiers?.forEach { pgm: Modifier ->
                            val modifierProduct = productsIiko.products.firstOrNull { it.id == pgm.modifierId }
                            product.modifiers.add(
                                ProductModifier(
                                    pgm,
                                    modifierProduct?.let { it.name.toString() } ?: "",
                                    modifierProduct?.price ?: 0.0
                                )
                            )

                        }


                        // The !! throws a NullPointerException if the catalogue item has no name,
                        // which ends the whole stream with an error; orderSort below behaves the
                        // same way for a missing order.
                        product.name = productsIikoSingle.name!!
                        // The catalogue weight is multiplied by 1000, so 0.25 becomes 250.0, and a
                        // missing weight becomes 0.0.
                        product.weight = (productsIikoSingle.weight ?: 0.0) * 1000
                        product.setIdProduct(productsIikoSingle.id)
                        // Uses the URL of the last image in the list; when there are no images, it
                        // falls back to a fixed placeholder image URL.
                        product.photo = if (!productsIikoSingle.images.isNullOrEmpty()) productsIikoSingle.images!![
                            productsIikoSingle.images!!.size - 1
                        ].imageUrl
                        else
                            "https://upload.wikimedia.org/wikipedia/commons/a/ac/No_image_available.svg"
                        product.spots = 1
                        // The base price is set first, and any terminal-specific prices below
                        // overwrite it.
                        product.setPrice(productsIikoSingle.price)
                        if (productsIikoSingle.differentPricesOn != null) {
                            if (productsIikoSingle.differentPricesOn!!.isNotEmpty()) {
                                // Every differentPricesOn entry whose terminal is among the points
                                // overwrites the price in list order, so the last match wins; with
                                // a base price of 300 and entries {T1, 280} and {T2, 290}, points
                                // [T1, T2] give 290.
                                Observable.fromIterable(productsIikoSingle.differentPricesOn)
                                    .filter { differentPricesOn: DifferentPricesOn ->
                                        points_list.contains(
                                            differentPricesOn.terminalId
                                        )
                                    }
                                    .forEach { differentPricesOn: DifferentPricesOn ->
                                        product.setPrice(differentPricesOn.price)
                                    }
                            }
                        }
                        // The category name and display order both come from the group whose id
                        // matches parentGroup; blockingFirst throws if no group in the response
                        // has that id, and products without a parentGroup keep the Product
                        // defaults.
                        if (!productsIikoSingle.parentGroup.isNullOrEmpty()) {
                            product.categoryName =
                                Observable.fromIterable(productsIiko.groups)
                                    .filter { t: Group -> t.id == productsIikoSingle.parentGroup }
                                    .blockingFirst().name
                            product.categoryId = productsIikoSingle.parentGroup
                            product.order = Observable.fromIterable(productsIiko.groups)
                                .filter { t: Group -> t.id == productsIikoSingle.parentGroup }
                                .blockingFirst().order
                        }
                        // The description is always a one-element list, holding an empty string
                        // when the catalogue has no description.
                        product.description =
                            if (!productsIikoSingle.description.isNullOrEmpty()) arrayListOf(
                                productsIikoSingle.description
                            )
                            else arrayListOf("")
                        product.orderSort = productsIikoSingle.order!!
                        return@map product
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getIikoGetUserTokenObservable(url: String): Observable<String> {
        return ClientIiko.getInstance()
            .getApiIiko().getIikoGetUserTokenObservable(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getToken(url: String): Single<String> {
        TODO("Not yet implemented")
    }

    override fun checkOrder(
        url: String,
        order: IikoOrder
    ): Single<ResponseCheckOrderToIiko> {
        return ClientIiko.getInstance()
            .getApiIiko().checkOrder(url, order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * refillBalance, getDeliveryRestriction, getDeliveryStopList and getPrograms apply no
     * schedulers, so their callers must subscribe off the main thread themselves.
     */
    override fun refillBalance(url: String, request: RefillBalanceRequest): Single<Any> {
        return ClientIiko.getInstance()
            .getApiIiko().refillBalance(url, request)
    }

    override fun getDeliveryRestriction(url: String): Single<DeliveryRestriction> {
        return ClientIiko.getInstance()
            .getApiIiko().getDeliveryRestriction(url)
    }

    override fun getDeliveryStopList(url: String): Single<StopList.Response> {
        return ClientIiko.getInstance()
            .getApiIiko().getDeliveryStopList(url)
    }

    override fun getPrograms(url: String): Single<List<Program>> {
        return ClientIiko.getInstance()
            .getApiIiko().getPrograms(url)
    }

    override fun calculateCheckIn(
        url: String,
        order: IikoOrder
    ): Single<CalculateCheckInResponse> {
        TODO("Not yet implemented")
    }
}
