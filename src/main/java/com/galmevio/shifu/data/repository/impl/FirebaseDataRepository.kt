/*
 * Serves the app's repository calls from Firebase. User lookups, user creation and first-order
 * flags go straight to the admin and data APIs, while the product list is assembled locally.
 * getProducts waits for the injected Constants and the product and category maps, passes them to
 * groupProducts, and emits the resulting products one by one on the Android main thread.
 * groupProducts picks localized text and the current spot's price and visibility, and refills the
 * category icon map on the shared Constants.
 */
package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.IFirebaseAdminApi
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseCategory
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseProduct
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import java.util.Locale

/**
 * Open, with protected open dependencies, so a subclass can replace the product source or
 * collaborators and inherit the remaining calls.
 */
open class FirebaseDataRepository : IDataRepository {

    /**
     * All four dependencies are resolved from the global KodeinX container when an instance is
     * constructed, so their bindings must be registered before that.
     */
    protected open val constants: Flowable<Constants> = KodeinX.kodein.instance<Flowable<Constants>>()
    protected open val preferencesManager: IPreferencesManager = KodeinX.kodein.instance<IPreferencesManager>()
    protected open val firebaseAdminApi: IFirebaseAdminApi = KodeinX.kodein.instance<IFirebaseAdminApi>()
    protected open val mFirebaseDataApi: IFirebaseDataApi = KodeinX.kodein.instance<IFirebaseDataApi>()

    /**
     * Flowable.zip pairs the nth item of each source, and the two Singles emit once each, so at
     * most one list is built, from the first Constants value. An error from any source ends the
     * stream with that error.
     */
    override fun getProducts(): Observable<Product> {
        val mProducts = firebaseAdminApi.getProducts().toFlowable()
        val mCategories = firebaseAdminApi.getCategories().toFlowable()
        return Flowable.zip(constants, mProducts, mCategories,
                Function3<Constants, Map<String, FirebaseProduct>, Map<String, FirebaseCategory>, List<Product>> { mConstant: Constants,
                                                                                                                  mProductsMap: Map<String, FirebaseProduct>,
                                                                                                                  mCategoriesMap: Map<String, FirebaseCategory> ->
                    groupProducts(mConstant, mProductsMap, mCategoriesMap)
                })
                .toObservable()
                .flatMap { product -> Observable.fromIterable(product) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun isUserExists(login: String): Single<Boolean> = firebaseAdminApi.isUserExists(login)

    override fun getUser(login: String): Single<User> = firebaseAdminApi.getUser(login)

    override fun refillUserBalance(user: User, balance: Double): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun getStreets(cityId: String): Single<List<String>> {
        return Single.just(mutableListOf())
    }

    override fun createUser(user: User, city: String): Single<Boolean> {
        return firebaseAdminApi.addUser(user, city)
    }

    override fun createReservation(
            pointId: String,
            tableId: String,
            duration: Long,
            guestsCount: Int,
            reservationDate: Long,
            user: User,
            comment: String
    ): Single<Boolean> {
        TODO("not implemented")
    }

    /**
     * Updating goes through createUser, so it issues the same addUser call with the same user and
     * city.
     */
    override fun updateUser(user: User, city: String): Single<Boolean> {
        return createUser(user, city)
    }

    override fun getLoyaltyLevelsForUser(login: String): Single<List<BonusLevel>> {
        TODO("not implemented")
    }

    override fun isAddressAvailable(user: User, address: Address): Single<Boolean> {
        TODO("Not yet implemented")
    }

    override fun createOrderForReserveServer(postOrderData: PostOrderData): Single<Any> {
        return Single.just("")
    }

    override fun getAvailableTables(
            pointId: String,
            duration: Long,
            guestsCount: Int,
            reservationDate: Long
    ): Single<List<Table>> {
        TODO("not implemented")
    }

    override fun postOrder(postOrderData: PostOrderData): Single<PostOrderResponse> {
        val responce = PostOrderResponse(true, System.currentTimeMillis().toString(), postOrderData.money, postOrderData)
        return Single.just(responce)
    }

    override fun getMyOrders(login: String): Single<List<MyOrdersParentModel>> {
        return Single.error(UnsupportedOperationException())
    }

    private fun groupProducts(constants: Constants,
                              productsMap: Map<String, FirebaseProduct>,
                              categoriesMap: Map<String, FirebaseCategory>): List<Product> {

        // Only the bare language code is used, e.g. an English locale gives "en", which is then
        // looked up as a key in the localized name and description maps.
        val phoneLanguage = Locale.getDefault().language.lowercase()
        val defaultLanguage = constants.defaultLanguage
        AppLogger.log("Phone language : $phoneLanguage")
        AppLogger.log("Default language : $defaultLanguage")

        // Mutates the shared Constants instance: icons from an earlier call are cleared, then one
        // icon is stored per category key, even for categories with no visible products.
        constants.categoriesDrawable.clear()
        for ((key, value) in categoriesMap) {
            constants.categoriesDrawable[key] = value.icon
        }

        // A product survives only if its spots list has an entry for currentSpotId whose visible
        // is exactly "1". A null spots list or no matching entry compares null with "1", which
        // drops the product.
        val products = productsMap
                .filter { product ->
                    product.value.spots?.firstOrNull { constants.currentSpotId == it.spotId }?.visible == "1"
                }

        return products
                .map { it: Map.Entry<String, FirebaseProduct> ->

                    val product = Product()

                    product.id = it.key
                    product.photo = it.value.photo
                    product.categoryId = it.value.menuCategoryId

                    // A product without order gets Integer.MAX_VALUE, which places it after every
                    // ordered product when sorted by orderSort.
                    product.orderSort = it.value.order ?: Integer.MAX_VALUE

                    // Falls back from the phone language to the default language, then to the
                    // first value in the map's iteration order, and to "" when the map is empty.
                    product.name = it.value.name[phoneLanguage]
                            ?: it.value.name[defaultLanguage]
                            ?: if (it.value.name.isNotEmpty()) it.value.name.values.elementAt(0) else ""

                    // Holds at most one entry: the phone-language text, or otherwise the first
                    // value of the description map. No default-language step is tried here.
                    val list = arrayListOf<String>()
                    it.value.description?.let { desc ->
                        desc[phoneLanguage]?.let { list.add(it) }
                    }
                    if (list.isEmpty()) {
                        it.value.description?.apply {
                            if (isNotEmpty()) {
                                list.add(this.values.elementAt(0))
                            }
                        }
                    }

                    product.description = list

                    // The spot price is read as whole minor units and divided by 100, e.g. "1250"
                    // becomes 12.5. With no matching spot the price is "0", giving 0.0.
                    product.productPrice = (it.value.spots
                            ?.firstOrNull { spot -> spot.spotId == constants.currentSpotId }?.price
                            ?: "0").toDouble() / 100

                    // categoryName is assigned only inside this block, and always to a non-null
                    // value. Products whose menuCategoryId has no entry in categoriesMap are
                    // therefore the ones the final filter can drop.
                    categoriesMap[it.value.menuCategoryId]?.let { category ->
                        product.categoryName = category.name[phoneLanguage]
                                ?: (category.name[defaultLanguage] ?: category.name.takeIf { it.isNotEmpty() }
                                ?.values
                                ?.elementAt(0)) ?: ""

                        // Drop the category link when the category is hidden at the current spot
                        category.spots?.let { spots ->
                            spots.firstOrNull { spot ->
                                spot.spotId == constants.currentSpotId
                            }?.let { spot ->
                                if (spot.visible != "1")
                                    // Only the link is cleared: the product keeps its categoryName
                                    // and still passes the final filter. A category with no entry
                                    // for the current spot keeps its id.
                                    product.categoryId = null
                            }

                        }
                    }
                    product
                }
                .filter { it.categoryName != null }
    }

    /**
     * Both first-order calls delegate unchanged to mFirebaseDataApi, keyed by phone rather than
     * login.
     */
    override fun isFirstOrderCreated(phone: String): Single<Boolean> = mFirebaseDataApi.isFirstOrderCreated(phone)

    override fun setFirstOrderCreated(phone: String, isOrderCreated: Boolean): Single<Boolean> =
            mFirebaseDataApi.setFirstOrderCreated(phone, isOrderCreated)
}
