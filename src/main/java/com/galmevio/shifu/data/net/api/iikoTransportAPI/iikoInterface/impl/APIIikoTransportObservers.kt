/*
 * Wraps each request of the shared iiko transport client in RxJava so that the network work runs
 * on the io scheduler and results arrive on the Android main thread. Every method fetches the
 * client singleton through ClientIikoTransport.getInstance() on each call and passes its arguments
 * through unchanged, except in the two cases below. getOrganisations drops the body it is given.
 * getProductList reshapes the menu response into a stream of Product objects. It filters that
 * stream by settings read from the Constants singleton.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.impl

import com.galmevio.shifu.data.net.api.iikoTransportAPI.ClientIikoTransport
import com.galmevio.shifu.data.net.api.iikoTransportAPI.IikoTransportUrl
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.CalculateCheckinBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.CreateOrUpdateUserBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.CreateOrderBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetOrdersHistoryBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetStreetsByCityBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetTokenBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.GetUserBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.OrganizationIdBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.OrganizationIdsBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.check.CheckOrderBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.customer.AddCategoryForCustomerBody
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.CreateOrUpdateUserResponse
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportCalculateCheckin
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportCreateOrderResponse
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportDeliveryRestriction
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportMenu
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportOrganisations
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportPrograms
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportStopList
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportStreets
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportToken
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.IikoTransportUser
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check.IikoTransportCheckOrderResponse
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history.IikoTransportHistory
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.APIIikoTransportInterface
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * Holds no state of its own, so one instance can serve any number of callers; all shared state is
 * in the client and Constants singletons.
 */
class APIIikoTransportObservers : APIIikoTransportInterface {
    override fun getStreetsByCity(
        token: String,
        url: String,
        body: GetStreetsByCityBody
    ): Single<IikoTransportStreets> {
        // subscribeOn moves the request off the calling thread and observeOn moves the result and
        // any error back to the main thread, so subscribers may touch views directly; the other
        // methods repeat this pattern.
        return ClientIikoTransport.getInstance().apiIiko.getStreetsByCity(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createOrderOrDelivery(
        token: String,
        url: String,
        body: CreateOrderBody
    ): Observable<IikoTransportCreateOrderResponse> {
        // Returns an Observable rather than a Single, so subscribers handle onNext and onComplete
        // instead of onSuccess.
        return ClientIikoTransport.getInstance().apiIiko.createOrderOrDelivery(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getUser(
        token: String,
        url: String,
        body: GetUserBody
    ): Observable<IikoTransportUser> {
        // Same pass-through as the others; the token and url come from the caller rather than from
        // this class.
        return ClientIikoTransport.getInstance().apiIiko.getUser(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createOrUpdateUser(
        token: String,
        url: String,
        body: CreateOrUpdateUserBody
    ): Single<CreateOrUpdateUserResponse> {
        return ClientIikoTransport.getInstance().apiIiko.createOrUpdateUser(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getOrdersHistory(
        token: String,
        url: String,
        body: GetOrdersHistoryBody
    ): Observable<IikoTransportHistory> {
        // Order history comes back as one IikoTransportHistory item, not as a stream of separate
        // orders.
        return ClientIikoTransport.getInstance().apiIiko.getOrdersHistory(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMenu(
        token: String,
        url: String,
        organizationId: OrganizationIdBody
    ): Observable<IikoTransportMenu> {
        return ClientIikoTransport.getInstance().apiIiko.getMenu(token, url, organizationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits one Product per menu product that passes all filters, then completes. An empty or
     * fully filtered menu completes without emitting anything.
     */
    override fun getProductList(
        access_token: String,
        cityPoints: ArrayList<DeliveryId>,
        org_id: OrganizationIdBody
    ): Observable<Product> {
        val listToId = Observable.fromIterable(cityPoints).map { mapper -> mapper.terminalID }.toList().blockingGet()
        // The menu url is always IikoTransportUrl.menu here, unlike getMenu, which takes the url
        // from its caller. flatMap turns the single menu response into a stream of its products.
        return ClientIikoTransport.getInstance().apiIiko.getMenu(access_token, IikoTransportUrl.menu, org_id).flatMap {
            // A product is dropped if its parent group is a hidden category, if its id is hidden,
            // if it has group modifiers while removeProductsWithModifiers is set, or if it has no
            // size prices. Constants is read again for every product.
            Observable.fromIterable(it.products)
                .filter { filter -> !Constants.getInstance().hiddenCategories.contains(filter.parentGroup) }
                .filter { filter -> !Constants.getInstance().hiddenProducts.contains(filter.id) }
                .filter { filter ->
                    !Constants.getInstance().removeProductsWithModifiers || filter.groupModifiers.isNullOrEmpty()
                }
                .filter { filter -> !filter.sizePrices.isNullOrEmpty() }
                .map { map ->
                Product().apply {
                    name = map.name
                    // Scales the weight by 1000, so 0.25 becomes 250.0; a missing weight gives
                    // 0.0.
                    weight = 1000 * (map.weight ?: 0.0)
                    setIdProduct(map.id)
                    // When several image links exist, the last one in the list is used as the
                    // photo.
                    photo = if (map.imageLinks.isNullOrEmpty()==false) {
                        map.imageLinks?.last()
                    } else {
                        "https://upload.wikimedia.org/wikipedia/commons/a/ac/No_image_available.svg"
                    }
                    spots = 1
                    // Products without size prices are skipped by the filter above, so the
                    // list here is non-null and non-empty.
                    setPrice(map.sizePrices!!.first().price.currentPrice)
                    // Only products with a non-empty parentGroup get a category. If no group in
                    // the menu has that id, blockingFirst throws NoSuchElementException, and the
                    // error ends the stream.
                    if (map.parentGroup.isNullOrEmpty().not()) {
                        // The groups list is searched twice with the same filter, once for the
                        // name and once for the order.
                        categoryName = Observable.fromIterable(it.groups)
                            .filter { filter -> filter.id == map.parentGroup }
                            .blockingFirst().name
                        categoryId = map.parentGroup
                        // order takes the group's position in the menu, while orderSort below
                        // takes the product's own position.
                        order = Observable.fromIterable(it.groups)
                            .filter { filter -> filter.id == map.parentGroup }
                            .blockingFirst().order
                    }
                    // A null or empty description becomes a list with one empty string, so
                    // description is never an empty list.
                    description = if (map.description.isNullOrEmpty()) {
                        arrayListOf("")
                    } else {
                        arrayListOf(map.description)
                    }
                    orderSort = map.order
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is the only call here that takes no token argument; the request sends just the api
     * login body to the given url.
     */
    override fun getToken(url: String, apiLogin: GetTokenBody): Single<IikoTransportToken> {
        return ClientIikoTransport.getInstance().apiIiko.getToken(url, apiLogin)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getOrganisations(
        token: String,
        url: String,
        body: RequestBody
    ): Single<IikoTransportOrganisations> {
        // The given body is ignored; the interface's default body is sent instead
        return ClientIikoTransport.getInstance().apiIiko.getOrganisations(token, url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getDeliveryRestriction(
        token: String,
        url: String,
        organizationIds: OrganizationIdsBody
    ): Single<IikoTransportDeliveryRestriction> {
        // Takes several organization ids in one body, unlike getMenu and getPrograms, which take
        // one organization id.
        return ClientIikoTransport.getInstance().apiIiko.getDeliveryRestriction(token, url, organizationIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStopList(
        token: String,
        url: String,
        organizationIds: OrganizationIdsBody
    ): Single<IikoTransportStopList> {
        // The stop list is returned as received; getProductList does not consult it, so stopped
        // products can still appear there.
        return ClientIikoTransport.getInstance().apiIiko.getStopList(token, url, organizationIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getPrograms(
        token: String,
        url: String,
        organizationId: OrganizationIdBody
    ): Single<IikoTransportPrograms> {
        return ClientIikoTransport.getInstance().apiIiko.getPrograms(token, url, organizationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun calculateCheckIn(
        token: String,
        url: String,
        order: CalculateCheckinBody
    ): Single<IikoTransportCalculateCheckin> {
        // The order is sent as the body to be calculated; the response is passed on without
        // change.
        return ClientIikoTransport.getInstance().apiIiko.calculateCheckIn(token, url, order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun checkOrder(
        token: String,
        url: String,
        body: CheckOrderBody
    ): Single<IikoTransportCheckOrderResponse> {
        // Same io and main thread pattern, with a check-specific body and response type.
        return ClientIikoTransport.getInstance().apiIiko.checkOrder(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun addCategoryForCustomer(
        token: String,
        url: String,
        body: AddCategoryForCustomerBody
    ): Single<Boolean?> {
        // The Boolean in the result is nullable, so subscribers must handle a null success value
        // as well as true and false.
        return ClientIikoTransport.getInstance().apiIiko.addCategoryForCustomer(token, url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
