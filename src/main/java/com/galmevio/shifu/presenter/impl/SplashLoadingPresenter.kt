/*
 * Runs the splash screen's startup loading. The remote version and block checks run first. Remote
 * settings and the user's city are then written into the shared Constants. After that the product
 * catalogue is loaded together with ratings and awards data, and the ProductListSingleton caches
 * are filled. The saved basket and wish list are restored against the fresh products, and the
 * SplashLoading view is told what to show. Every subscription is held in one
 * RxCompositeDisposable, which unbindView disposes. setView must be called before any loading
 * method, because every callback writes to the lateinit view. Product loading is started only from
 * getSettingsToProject, after the city has been applied, because it reads the menu types, hidden
 * lists and awards flags that the settings step stores.
 */
package com.galmevio.shifu.presenter.impl

import android.content.Intent

import androidx.collection.ArrayMap

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.BuildConfig
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.IAwardsApi
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.AwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.entities.UserAwardsInfo
import com.galmevio.shifu.data.net.api.firebaseAPI.blacklist.IBlackListApi
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.City
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.MenuType
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.data.utils.AwardsUtil
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.shifu.Categories
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.domain.model.shifu.firebaseModel.CitiesAvailable
import com.galmevio.shifu.exceptions.blacklist.UserBlockedException
import com.galmevio.shifu.notification.utils.PushNotificationUtil
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.activity.impl.PushNotificationActivity
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct
import com.galmevio.shifu.view.fragment.impl.SplashLoading
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.BonusSystems
import com.galmevio.shifu.view.utils.constants.Constants
import com.onesignal.OneSignal

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.math.roundToInt

/**
 * Gets its repositories and databases through the constructor, and its APIs and shared singletons
 * through the KodeinX fields below.
 */
open class SplashLoadingPresenter(
    private val mDatabaseUseCase: IDataBaseUseCase,
    val mBasketUseCase: BasketUseCase,
    private val mApiIiko: APIIikoObservers,
    val preferencesManager: IPreferencesManager,
    private val mIDatabaseDelivery: IDatabaseDelivery,
    private val mIFirebasePanda: IFirebasePanda,
    private val mWishListDataBase: WishListDataBase,
    private val mBasketDataBase: BasketDataBase,
    private val mFirebaseSettings: IFirebaseSettings
) : BasePresenter<SplashLoading> {

    /**
     * These fields are resolved from KodeinX when the presenter is constructed. They are protected
     * and open, so a subclass can supply its own instances.
     */
    protected open val reviewApi = KodeinX.kodein.instance<IReviewApi>()
    protected open val awardsApi = KodeinX.kodein.instance<IAwardsApi>()
    protected open val mConstants = KodeinX.kodein.instance<Constants>()
    protected open val blackListApi = KodeinX.kodein.instance<IBlackListApi>()
    protected open val mEventManager = KodeinX.kodein.instance<EventManager>()
    protected open val telegramLogger = KodeinX.kodein.instance<TelegramLogger>()
    protected open val mDataRepository = KodeinX.kodein.instance<IDataRepository>()
    protected open val mProductListSingleton = KodeinX.kodein.instance<ProductListSingleton>()

    /**
     * Calling any method that uses the view before setView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSplashLoading: SplashLoading
    private val mDisposable = RxCompositeDisposable()
    /**
     * Set only by getBlackListToProject when the number is marked in the remote black list.
     * getProducts reads it to skip showProductList, so it only has an effect if the black list
     * result arrives before the products do.
     */
    private var isThisUserBlack: Boolean = false

    /**
     * Replaced with a new list on each getProductsSingle run. It holds only visible, non-gift,
     * non-hidden products, and checkInDatabase and the wish list marking search it.
     */
    var mProductList: ArrayList<Product> = ArrayList()

    override fun setView(t: SplashLoading) {
        mSplashLoading = t
    }

    /**
     * Disposes every request this presenter has added to mDisposable, including the side writes
     * started inside the awards zip.
     */
    override fun unbindView() {
        mDisposable.dispose()
    }

    /**
     * Makes sure some category is selected once the filtered categories list is built. If the
     * stored selection is null, or its id is no longer in the list, the first category is
     * selected. For example, a stored "A" with the list [B, C] selects B. An empty list leaves the
     * selection unchanged.
     */
    private fun checkSelectedCategoryNotNull() {
        val mSelectedCategories = ProductListSingleton.getInstance().getSelectedCategories()

        // firstOrNull yields null both when nothing is selected and when the selected id has no
        // match.
        if (mProductListSingleton.getCategoriesList().firstOrNull {
                mSelectedCategories != null && mSelectedCategories.getCategoryId() == it.getCategoryId()
            } == null && mProductListSingleton.getCategoriesList().size > 0) {
            ProductListSingleton.getInstance().setSelectedCategories(
                SelectedCategories(
                    mProductListSingleton.getCategoriesList()[0].getCategoryId(),
                    mProductListSingleton.getCategoriesList()[0].getCategoryName(),
                    true
                )
            )
        }
    }

    /**
     * Rebuilds the in-memory basket from the stored basket rows. The purchases are cleared first,
     * then each row is matched against the current products plus promotions. Rows whose product no
     * longer exists are dropped, because findProduct returns null for them.
     */
    protected open fun checkInDatabase() {
        mBasketUseCase.removeAllPurchases()
        mBasketDataBase.getProductList().forEach { item ->
            val list = ArrayList(mProductList).apply {
                addAll(mProductListSingleton.getPromotionsList())
            }
            val product = findProduct(item.getId(), list)
            product?.let {
                val productItem = convertItem(item, product)
                addProductToBasket(productItem)
            }
        }
    }

    /**
     * Within each product, its variants are checked before the product's own id. The first match
     * in list order wins. For example, a product "1" with variant "2" returns that variant when
     * the id searched is "2".
     */
    protected open fun findProduct(id: String, products: ArrayList<Product>): Product? {
        for (product in products) {
            if (!product.productVariants.isNullOrEmpty()) {
                for (p in product.productVariants) {
                    if (p.id == id) return p
                }
            }
            if (product.id == id) return product
        }
        return null
    }

    /**
     * If the row has saved modifiers and modifiers are not blocked, a copy of the product gets the
     * stored modifier amounts. Otherwise the matched product object itself is returned with only
     * its amount changed.
     */
    protected open fun convertItem(item: BasketDataBase.BasketItem, product: Product): Product {
        var p = product
        val modifiersFromDb = item.getModifiers()
        if (modifiersFromDb.isNotEmpty() && mConstants.getBlockModifiers().not()) {
            // чтобы не изменять данные из singleton'а - делаем копию продукта
            p = Product(product)
            // сбрасываем базовые ингредиенты
            p.modifiers.forEach {
                // Every plain and grouped modifier is zeroed first, so only the amounts saved in
                // the row remain set.
                it.amount = 0
            }
            p.groupModifiers.forEach {
                it.modifiers.forEach { mod ->
                    mod.amount = 0
                }
            }
            // расставляем ингредиенты из таблицы и устанавливаем нужное кол-во
            modifiersFromDb.forEach { mod ->
                if (mod.getGroupId() == null) {
                    // A modifier without a group id is matched among the plain modifiers. Ids that
                    // are not found are skipped silently.
                    p.modifiers.firstOrNull { it.modifierId == mod.getModifierId() }
                        ?.let { it.amount = mod.getAmount() }
                } else {
                    // A grouped modifier is found by the group id first, then by its modifier id
                    // inside that group. A missing group or modifier is skipped.
                    p.groupModifiers.firstOrNull { it.modifierId == mod.getGroupId() }
                        ?.modifiers?.firstOrNull { it.modifierId == mod.getModifierId() }
                        ?.let { it.amount = mod.getAmount() }
                }
            }
        }
        // устанавливаем кол-во из таблицы с учетом остатков
        p.amount = if (item.getCount() > p.storageLeftovers) {
                // The restored count is capped by the stock left. A count of 5 with 2.7 left gives
                // 3, since 2.7 rounds to 3 and 3 is at most 5. A count of 2 with 3.0 left stays 2.
                // A stop-listed product has 0.0 left, which gives 0.
                p.storageLeftovers.roundToInt().coerceAtMost(item.getCount())
            } else item.getCount()
        return p
    }

    protected open fun addProductToBasket(product: Product) {
        // add product to basket
        // do not store check=true for product if have mod and modifications not blocked
        val count = product.amount
        // Rows that come out with an amount of 0 are not added to the basket at all.
        if (count > 0) {
            // The product is marked as checked only when it has no modifications or modifiers are
            // blocked.
            if (product.hasModifications().not() || mConstants.getBlockModifiers()) {
                product.isCheck = true
            }
            // addProduct receives the product with its amount lowered by one from the restored
            // count.
            product.amount = count - 1
            mBasketUseCase.addProduct(product, false)
            // One product-added event is sent for each restored product.
            EventManager.getInstance().notifyThatProductAdded()
        }
    }

    /**
     * Collects product descriptions by id into an ArrayMap. A repeated id overwrites the earlier
     * text. The map is handed to Constants only when the stream completes, so an error leaves the
     * stored descriptions unchanged.
     */
    fun getDescriptionsForProducts() {

        val descriptionList: ArrayMap<String, String> = ArrayMap()

        mDisposable.add(mIDatabaseDelivery.getDescriptionForProducts()
            .doOnComplete { mConstants.setDescriptionProducts(descriptionList) }
            .subscribe({ description ->
                descriptionList.put(description.getId(), description.getDescription())
            }, { error ->
                AppLogger.e(error)
                AppLogger.toCrashlytics(error)
            }))
    }

    /////checking current version of app

    fun checkCurrentVersion() {
        // This chain always ends in an error. It carries the remote block text, or an empty text
        // if fetching the text fails, so onError can show it to the user.
        val smthError: Single<Any> =
            blackListApi.getText().onErrorReturn { "" }.flatMap {
                return@flatMap Single.error(UserBlockedException(it))
            }

        // Asks the server whether the saved number is blocked. true switches to the error chain
        // above, and false succeeds with false.
        val orErrorInPhone: Single<Any> =
            blackListApi.isUserInBlackList(preferencesManager.userNumber)
                .flatMap {
                    if (it) smthError else Single.just(false)
                }

        // An empty saved number skips the server black-list check. The number is read once, when
        // this Single is built.
        val andOrError: Single<Any> = Single.just(preferencesManager.userNumber.isNotEmpty())
            .flatMap {
                if (it) orErrorInPhone else Single.just(false)
            }


        // The 40-second timeout covers only the version request. The black-list chain runs after
        // it, and its value is replaced by the version result, so a blocked user still arrives in
        // onError.
        val controllAndError = mFirebaseSettings.currentVersion().timeout(40, TimeUnit.SECONDS)
                .flatMap { res -> andOrError.map { res } }
            .observeOn(AndroidSchedulers.mainThread())

        mDisposable.add(controllAndError.subscribe({
            // The checks run in this order: a blocked app first, then a non-empty Android error
            // message, then the version comparison.
            when {
                it.getBlockApp() -> mSplashLoading.showAppBlockedView()

                // Matches only a non-null, non-empty message. A null message falls through to the
                // version check.
                !(it.getAndroidErrorMessage()?.isEmpty() ?: true) -> mSplashLoading.showErrorMsg(
                    it.getAndroidErrorMessage()!!
                )

                else -> {
                    try {
                        // Both versions are parsed as doubles. A local "2.3" against a remote
                        // "2.4" shows the update alert, while an equal or higher local version
                        // continues loading.
                        if (java.lang.Double.parseDouble(BuildConfig.VERSION_NAME) < java.lang.Double.parseDouble(
                                it.getAndroid()!!
                            )
                        ) {
                            mConstants.setAndroidUpdateURL(it.getAndroidUpdateURL())
                            mSplashLoading.showAlertUpdateControl(
                                it.getDescriptionAndroid()
                            )
                        } else mSplashLoading.loadData()
                    } catch (e: NumberFormatException) {
                        // A version name that is not a number, such as "2.3.1", ends here. A null
                        // remote field ends in the NullPointerException branch below. In both
                        // cases the error is logged and loading continues.
                        AppLogger.toCrashlytics("Wrong android version field in firebase", e)
                        mSplashLoading.loadData()
                    } catch (e: NullPointerException) {
                        AppLogger.toCrashlytics("Wrong android version field in firebase", e)
                        mSplashLoading.loadData()
                    }
                }
            }
        }, {
            // A blocked user only sees the block message. A timeout shows the error alert. Any
            // other failure is logged and loading continues anyway.
            if (it is UserBlockedException) {
                mSplashLoading.showErrorMsg(it.getMsg())
            } else {
                AppLogger.e(it)
                AppLogger.toCrashlytics("Error loading version from firebase", it)
                when (it) {
                    is TimeoutException -> mSplashLoading.showErrorAlert()
                    else -> mSplashLoading.loadData()
                }
            }
        }))
    }

    /////end checking current version of app

    /////getting black list from server to project

    fun getBlackListToProject() {
        // Takes only the first emission of the black list, waiting at most 40 seconds. Errors are
        // only logged, so a failed check never stops loading.
        val blackList = mFirebaseSettings.blackList().firstOrError()
            .timeout(40, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        mDisposable.add(blackList.subscribe({ list ->
            list?.let {
                try {
                    // The saved number is looked up with a leading plus. A number that is not in
                    // the map yields null, and the `!!` throws a NullPointerException that is
                    // caught and logged. A false value does not block.
                    val phoneText = "+" + TextHelper.formatPhoneNumber(preferencesManager.userNumber)
                    val phoneNumber = list.phoneNumbers[phoneText]
                    if (phoneNumber!!) {
                        isThisUserBlack = true
                        mSplashLoading.showErrorMsg(list.text.toString())
                    }
                } catch (e: NullPointerException) {
                    AppLogger.e(e)
                    AppLogger.toCrashlytics("Some important in black list are null", e)
                }
            }
        }, { error ->
            AppLogger.e(error)
            AppLogger.toCrashlytics("Error loading black list from firebase", error)
        }))
    }

    /////end getting black list from server to project

    /////getting setting fron server to project

    fun getSettingsToProject() {

        // Reads the first emission of the remote settings, waiting at most 40 seconds. It copies
        // them into Constants and preferences, applies the user's city, and starts product
        // loading. A request error shows the error alert and also sends a log through
        // telegramLogger.
        val settings = mFirebaseSettings.settings().firstOrError()
            .timeout(40, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        mDisposable.add(settings.subscribe({ settings ->
            preferencesManager.telegramLogFromInstance = settings?.telegramLogFromInstance
            settings?.let {mConstants.setSettings(it)}
            try {
                // A null settings object or null appSettings throws here. The catch below then
                // logs it and shows the error alert, and nothing after that point is applied.
                val appSettings = settings!!.appSettings
                appSettings.bonusesAvailableToPay?.let { Constants.getInstance().setDiscountOnOrder(it) }
                settings.authentication?.let {mConstants.setAuthentication(it)}
                appSettings.isPushHistoryOn?.let {mConstants.setPushHistoryOn(it)}
                appSettings.isShowCallButton?.let { mConstants.setShowCallButton(it)}
                appSettings.telegramJobLink?.let { mConstants.setTelegramJobLink(it)}
                appSettings.isTerminalsForPickupEnabled?.let { mConstants.setTerminalsForPickupEnabled(it) }
                appSettings.showIikoOrderStatus?.let { mConstants.setShowIikoOrderStatus(it) }
                appSettings.promotionsProductCategoryId?.let { mConstants.setPromotionCategoryId(it) }
                appSettings.blockModifiers?.let { mConstants.setBlockModifiers(it) }
                appSettings.orderForFutureDaysAllowed?.let {
                    mConstants.setOrderForFutureDaysAllowed(it)
                }
                appSettings.defaultLanguage?.let { mConstants.setDefaultLanguage(it)}
                appSettings.offerAgreement?.let {
                    Constants.getInstance().setOfferAgreement(it)
                }
                appSettings.offerAgreementLink?.let {
                    Constants.getInstance().setOfferAgreementLink(it)
                }
                appSettings.wantSameApp?.let { mConstants.setWantThisApp(it)}
                // These values are copied even when they are null. Most other fields are applied
                // only when they are present.
                mConstants.setStorageLeftovers(appSettings.storageLeftovers)
                appSettings.errorAlertDescription?.let {
                    mConstants.setErrorAlertDescription(
                            it
                    )
                }

                appSettings.giftProductId?.let { mConstants.setGiftProductId(it)}
                appSettings.isGiftForNewUserEnabled?.let { mConstants.setGiftForNewUser(it)}

                appSettings.productScreenAnimUrl?.let { mConstants.setProductScreenAnimUrl(it) }
                appSettings.productScreenAnimEnable?.let { mConstants.setProductScreenAnimEnable(it) }

                mConstants.setTerminalsForDeliveryEnabled(appSettings.isTerminalsForDeliveryEnabled)

                appSettings.staticBonusPercent?.let { mConstants.setStaticBonusPercent(it)}
                appSettings.showPlacedOrderDeliveryInfo?.let { mConstants.setShowPlacedOrderDeliveryInfo(it)}
                appSettings.enableDiscountForCard?.let { mConstants.setEnableDiscountForCard(it)}
                appSettings.addPointToComment?.let { mConstants.setAddPointToComment(it)}
                appSettings.loadRating?.let { mConstants.setLoadRating(it)}
                appSettings.citySwitcher?.let { mConstants.setCitySwitcher(it)}
                appSettings.canChangeBirthday?.let { mConstants.setCanChangeBirthday(it)}
                appSettings.hideProfileImage?.let { mConstants.setHideProfileImage(it)}
                appSettings.discounts?.let { mConstants.setDiscounts(it)}
                mConstants.setBonusWalletId(appSettings.bonusWalletId)
                appSettings.blockCurrentDayOrder?.let { mConstants.setBlockCurrentDayOrder(it)}
                appSettings.branchLink?.let { mConstants.setBranchLink(it)}

                appSettings.numberOfSticks?.let { mConstants.setNumberOfSticks(it)}
                appSettings.numberTrainingSticks?.let { mConstants.setNumberTrainingSticks(it)}
                appSettings.allowBonusesForCardPayment?.let { mConstants.setAllowBonusesForCardPayment(it)}

                mConstants.setBannersCategoryId(appSettings.bannersCategoryId)
                mConstants.setLoyaltyConditionsLink(appSettings.loyaltyConditionsLink)

                appSettings.awardsEnable?.let { mConstants.setAwardsEnable(it)}
                appSettings.cashForDelivery?.let { mConstants.setCashForDelivery(it)}
                appSettings.customBonuses?.let { mConstants.setCustomBonuses(it)}
                appSettings.bonusesOrPickupDiscount?.let { mConstants.setBonusesOrPickupDiscount(it)}

                mConstants.setPriceRounding(appSettings.priceRounding)
                mConstants.setBonusRounding(appSettings.bonusRounding)
                mConstants.setSumRounding(appSettings.sumRounding)

                mConstants.setRateAppFrequency(appSettings.rateAppFrequency)

                appSettings.authenticationSkipButtonEnable?.let { mConstants.setAuthenticationSkipButtonEnable(it) }

                appSettings.isAdditionalAddressFieldsEnabled?.let { mConstants.setAdditionalAddressFieldsEnabled(it) }

                // Codes 1 to 4 map to the bonus systems listed. Any other value selects NONE, and
                // a missing value leaves the current system unchanged.
                appSettings.bonusesSystem?.let {
                    when(it) {
                        1 -> mConstants.setBonusSystem(BonusSystems.POSTER_BONUSES)
                        2 -> mConstants.setBonusSystem(BonusSystems.POSTER_DISCOUNT)
                        3 -> mConstants.setBonusSystem(BonusSystems.IIKO_CARD)
                        4 -> mConstants.setBonusSystem(BonusSystems.PLAZIUS)
                        else -> mConstants.setBonusSystem(BonusSystems.NONE)
                    }
                }

                // OneSignal is set up only for a non-empty id, and needs the view's context to be
                // non-null at this point.
                appSettings.oneSignalId?.let {
                    val onesignallId = it.takeIf { it.isNotEmpty() }
                    onesignallId?.let {
                        // Enable verbose OneSignal logging to debug issues if needed.
                        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
                        // OneSignal Initialization
                        OneSignal.initWithContext(mSplashLoading.getContext()!!.applicationContext)
                        OneSignal.setAppId(it)
                    }
                }

                // The category block supplies the default, hidden, additional and ordering lists
                // that getProductsSingle reads.
                val category = settings.category

                category.getDefaultProducts()?.let { mConstants.setDefaultProducts(it) }
                category.getCategoriesOrder()?.let { mConstants.setCategoriesOrder(it) }
                category.getAdditionalProducts()?.let { mConstants.setAdditionalProducts(it) }
                category.getHiddenProducts()?.let { mConstants.setHiddenProducts(it) }
                category.getHiddenCategories()?.let { mConstants.setHiddenCategories(it) }
                mConstants.setFilterIngredientsList(category.getFilterIngredientsList())
                category.getWrongIngredientslist()?.let { mConstants.setWrongIngredientsList(it) }
                category.getCategoriesDrawable()?.let { mConstants.setCategoriesDrawable(it) }

                appSettings.hideBonusesReceived.let { hideBonuses ->
                    hideBonuses?.let { Constants.getInstance().setHideBonusesReceived(it) }
                }

                // Each city is converted for the city list. A city with a null name or spot id
                // throws, which stops the rest of the settings from being applied and shows the
                // error alert.
                val mList = ArrayList<CitiesAvailable>()

                val cityList = settings.city;
                var foundUserCity = false
                cityList.forEach {
                    mList.add(
                        CitiesAvailable(
                            it?.name!!,
                            it.orderAvailable,
                            it.spot_id!!
                        )
                    )
                    // The saved city is matched by name. If several cities share that name,
                    // setUserCity runs for each of them and the last one wins.
                    if (preferencesManager.userCityName == it.name) {
                        setUserCity(it)
                        foundUserCity = true
                    }
                }
                // If no saved city matches, the user's saved data is cleared and the first city
                // becomes the current one.
                if (!foundUserCity) {
                    // сохраненный город не найден - сбрасываем данные пользователя
                    val activity = mSplashLoading.getActivity()!!
                    preferencesManager.clearAll(activity)
                    setUserCity(settings.city[0]!!)
                }

                // Product loading starts only here, after setUserCity has stored the menu types
                // and storages that getProductsSingle and checkInDatabase depend on.
                if (mConstants.isIiko()) {
                        getProducts()
                } else if (mConstants.isFirebase()) {
                        getProducts()
                } else if (mConstants.isFrontPad()) {
                    getProducts()
                } else {
                    getProducts()
                }


                // The available cities are published after product loading has been started.
                Constants.getInstance().setCitiesAvailable(mList)



            } catch (npe: NullPointerException) {
                AppLogger.e(npe)
                AppLogger.toCrashlytics("Some important app settings are null", npe)
                mSplashLoading.showErrorAlert()
            }
        }, { error ->
            AppLogger.e(error)
            AppLogger.toCrashlytics("Error loading settings from firebase", error)
            telegramLogger.forceLog("Error loading app settings ${error}")
            mSplashLoading.showErrorAlert()
        }))
    }

    /**
     * Copies the chosen city into preferences and Constants. The name, showDeliveryInfo, spot id,
     * call-me flag, address and terminal active flags are required. If any of them is null, the
     * writes stop partway, so the earlier writes stay applied, and the error alert is shown.
     */
    private fun setUserCity(city: City) {
        try {
            preferencesManager.userCityName = city.name!!
            Constants.getInstance().setOrderLimit(city.orderLimit)
            Constants.getInstance().setShowDeliveryInfo(city.showDeliveryInfo!!)
            city.cash?.let { Constants.getInstance().setCash(it) }
            city.cashOrCardForPickup?.let { Constants.getInstance().setCashOrCardForPickup(it) }
            city.street?.let { Constants.getInstance().setStreet(it) }
            city.home?.let { Constants.getInstance().setHome(it) }
            Constants.getInstance().setSpotId(city.spot_id!!)
            Constants.getInstance().setCallMeCheckBoxEnabled(city.isCallMeCheckBoxEnabled!!)
            Constants.getInstance().setAddressLocation(city.addressLocation)
            Constants.getInstance().setFirNotificationKey(city.firNotificationKey)
            city.workingHours?.let { Constants.getInstance().setWorkingHours(it) }
            city.brandId?.let { mConstants.setBrandId(it) }
            mConstants.setCurrentCityId(city.spot_id!!)
            city.checkStreet?.let { mConstants.setCheckStreet(it) }
            mConstants.setHideCardPaymentForCategoriesId(city.hideCardPaymentForCategoriesId)
            mConstants.setMapDeliveryZone(city.mapDeliveryZone)
            mConstants.setMenuTypes(city.menuTypes)
            mConstants.setDeliveryZones(city.deliveryZone)
            mConstants.setCategoriesStock(city.categoriesStock)

            Constants.getInstance().setAddress(city.address!!)

            val list = ArrayList<DeliveryId>()
            // Each delivery terminal is also stored as a DeliveryId holding its id, address and
            // active flag.
            city.deliveryTerminals.forEach {
                list.add(DeliveryId(it.getId(), it.getAddress(), it.getActive()))
            }
            Constants.getInstance().setPointsStore(list)

            mConstants.setPointStoreList(city.deliveryTerminals)
            // не будем показывать точки на экране товаров, если у терминалов
            // нет storageId
            mConstants.setShowPointsOnProductsScreen(
                mConstants.getPointStoreList()
                .firstOrNull { it.getActive()!! } != null
                        &&
                       mConstants.getPointStoreList()
                           .none { it.getActive()!! && it.getStoragesIds() == null }
            )
            // Because of the check above, at least one active terminal with storages exists here,
            // so activeTerminal cannot be null.
            if (mConstants.getShowPointsOnProductsScreen()) {
                // если подключено несколько терминалов самовывоза, то по умолчанию выбираем тот,
                // который был выбран ранее, если смогли его найти в новом списке
                // высчитываем нужный таргет стора
                // берем storageId из него - или null, если не нашли
                val pointStoreId = preferencesManager.pointStoreId
                // The saved terminal is reused only if it is still present and active.
                val activeTarget = if (pointStoreId != null) {
                    mConstants.getPointStoreList()
                        .firstOrNull { it.getActive()!! && it.getId() == pointStoreId }
                } else null
                // если не нашли "старый" терминал в списке, то нужно найти первый,
                // имеющий Storages

                val activeTerminal = activeTarget ?: mConstants.getPointStoreList()
                    .firstOrNull { it.getActive()!! && it.getStoragesIds() != null }

                // The selected terminal's storages are used, and its id is saved as the new
                // default.
                mConstants.setSelectedTerminal(activeTerminal)
                // извлекаем storages
                mConstants.setStoragesIds(activeTerminal!!.getStoragesIds())
                preferencesManager.pointStoreId = activeTerminal.getId()
            } else {
                // точки не показываем, берем storages у города
                mConstants.setSelectedTerminal(null)
                mConstants.setStoragesIds(city.storagesIds)
                preferencesManager.pointStoreId = null
            }
        } catch (npe: NullPointerException) {
            AppLogger.e(npe)
            AppLogger.toCrashlytics("Some important city settings are null", npe)
            mSplashLoading.showErrorAlert()
        }
    }



    /////end getting setting fron server to project

    ///get list of product

    private fun getProducts() {
        // A second call does nothing while mDisposable still reports a disposable under this id.
        if (mDisposable.contains(PRODUCT_OBSERVABLE_ID)) return // лучше не навешивать два сразу
        val userNumber = preferencesManager.userNumber
        // если награды выключены или номер пользователя пустой, то используем пустые значения
        // иначе - получаем их с сервера
        val awardsInfo =
            if (mConstants.getAwardsEnable() && userNumber.isNotEmpty()) awardsApi.getInfo()
                    .onErrorReturn { AwardsInfo() }
            else Single.just(AwardsInfo())
        val userAwardsInfo =
            if (mConstants.getAwardsEnable() && userNumber.isNotEmpty()) awardsApi.getUserAwardsInfo(
                userNumber
            )
                    .onErrorReturn { UserAwardsInfo() }
            else Single.just(UserAwardsInfo())

        // The user's orders feed the awards calculation, and follow the same empty-on-failure
        // rule.
        val userOrdersRequest =
            if (mConstants.getAwardsEnable() && userNumber.isNotEmpty()) mDataRepository.getMyOrders(
                userNumber
            )
                    .onErrorReturn { emptyList() } else Single.just(emptyList())

        // Waits for the products and all three awards results. Awards are recalculated only when
        // some awards are available and awards are enabled. The new balance is then written back,
        // and only a positive change is reported. For example, a balance that goes from 3 to 5
        // adds 2 received medals.
        val merged = Single.zip(
            getProductsSingle(),
            awardsInfo,
            userAwardsInfo,
            userOrdersRequest
        ) { products, awards, userAwards, orders ->
            if (awards.availableAwards.isNotEmpty() && mConstants.getAwardsEnable()) {
                val oldUserAwards = userAwards.balance
                mConstants.setAwardsInfo(awards)
                mConstants.setUserAwardsInfo(AwardsUtil.calculateAwards(awards, userAwards, orders))
                // записываем обновленные userAwards в firebase
                mDisposable.add(awardsApi.setUserAwardsInfo(userNumber, mConstants.getUserAwardsInfo()!!)
                    .subscribe({}, { e -> AppLogger.e(e) }))
                // если медальки изменились, записываем в список полученных
                val deltaNew = (mConstants.getUserAwardsInfo()?.balance ?: 0) - oldUserAwards
                if (deltaNew > 0) {
                    mDisposable.add(awardsApi.addReceivedMedals(deltaNew)
                        .subscribe({}, { e -> AppLogger.e(e) }))
                }
            }
            return@zip products
        }

        // With a saved number, the user is fetched first, on an IO thread. If that fails, the
        // saved preferences and the stored basket are cleared, and loading still goes on. Products
        // are requested only after this step.
        val header = Single.just(userNumber.isNotEmpty())
            .subscribeOn(Schedulers.io())
            .flatMap {
                return@flatMap if (it) {
                    mDataRepository.getUser(userNumber)
                        .map { true }
                        .doOnError {
                            // clear user
                            val activity = mSplashLoading.getActivity()!!
                            preferencesManager.clearAll(activity)
                        }
                        .doOnError {
                            //clear basket
                            mBasketUseCase.clearBasketDB()
                        }
                        .onErrorReturn { true }
                } else Single.just(true)
            }
            .flatMap { merged }

        // checkSelectedCategoryNotNull runs on the thread that delivered the zip result. The later
        // steps run on IO: the basket is restored from the database, then award prices are applied
        // to products by id.
        val getProducts = header
            .doOnSuccess { checkSelectedCategoryNotNull() }
            .observeOn(Schedulers.io())
            .doOnSuccess { checkInDatabase() } // проверяем базу
            .doOnSuccess { products ->
                // если пришли новые продукты, обновляем prices
                mConstants.getAwardsInfo()?.let { awards ->
                    awards.productsPrices?.let { priceMap ->
                        products.forEach { product ->
                            priceMap[product.id]?.let { newPrice ->
                                product.needAwardsCount = newPrice
                            }
                        }
                    }
                }
            }
            .toObservable()
            .flatMap {
                // Marks each product whose id is in the stored wish list. The ids collected by
                // toList are not used further, and an empty wish list still succeeds with an empty
                // list.
                Observable.fromIterable(mWishListDataBase.getProductList())
                    .doOnNext { product ->  //associate wish check with the products
                        mProductList.firstOrNull { item -> item.id == product }?.apply {
                            isWishCheck = true
                        }
                    }
            }
            .toList()

        // On the main thread, a message is shown if the city takes no orders. The product list is
        // shown unless the user was found in the black list.
        mDisposable.add(getProducts.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if(!mConstants.getCity().orderAvailable) {
                    mSplashLoading.showOrderNotAvailableMsg()
                }
                if (!isThisUserBlack) {
                    mSplashLoading.showProductList()
                }
                // A product id from a push opens that product once and is then cleared, so it is
                // not opened again on the next load.
                val productInPush = PushNotificationUtil.productId
                if (productInPush != null) {
                    val product = EventGetProduct.getProduct(productInPush)
                    if (product != null) {
                        mEventManager.onItemClick(product)
                    }
                    PushNotificationUtil.productId = null
                }

                val openPush = PushNotificationUtil.openPushNotificationList
                    .takeIf { it && mConstants.getApp().enablePushNotifications }
                openPush?.let {
                    PushNotificationUtil.openPushNotificationList = false
                    mSplashLoading.startActivity(
                        Intent(
                            mSplashLoading.getContext(),
                            PushNotificationActivity::class.java
                        )
                    )
                }

            }, { error ->
                AppLogger.e(error)
                AppLogger.toCrashlytics("Error loading products from server", error)
                telegramLogger.forceLog(error.toString())
                mSplashLoading.showErrorAlert()
            }), PRODUCT_OBSERVABLE_ID
        )
    }

    /**
     * Resets the shared product caches and builds a new product list. Then it streams each product
     * through the banner, promotion, visibility, gift and hidden filters, and fills the category
     * map. Most of the work happens as side effects on mProductList and ProductListSingleton.
     */
    protected open fun getProductsSingle(): Single<List<Product>> {
        mProductList = ArrayList()
        mProductListSingleton.getBanners().clear()
        mProductListSingleton.getDefaultProducts().clear()
        mProductListSingleton.getDefaultProductsZero().clear()
        mProductListSingleton.getSousProducts().clear()
        mProductListSingleton.setProductList(ArrayMap<String, ArrayList<Product>>())
        mProductListSingleton.getAdditionalProducts().clear()
        mProductListSingleton.setPromotionsList(ArrayList())
        val modifierList = ArrayList<Product>()
        val categoryList = ArrayList<Categories>()
        val menuTypeId = preferencesManager.menuTypeId
        val menuTypes = mConstants.getMenuTypes()
        // The saved menu type is matched by id. If it is not found, the first menu type is used.
        // With no menu types at all, no menu filtering is done.
        val menuType: MenuType? =
            if (menuTypes == null || menuTypes.isEmpty()) null
            else menuTypes.firstOrNull {
                it.getId() != null && it.getId() == menuTypeId
            } ?: menuTypes[0]

        // The products are collected into one list so they can be zipped with the ratings map.
        val fromRetrofit = mDataRepository.getProducts()
            .subscribeOn(Schedulers.io())
            .toList()
            .toObservable()

        // Ratings are loaded only when enabled. A ratings failure becomes an empty map, so
        // products simply keep no average rating.
        val averageReviews = if (mConstants.getLoadRating()) {
            reviewApi.getAverageReviews().onErrorReturn { mapOf() }.toObservable()
        } else {
            Observable.just(mapOf<String, AverageReviews>())
        }

        val products = Observable.zip(fromRetrofit, averageReviews) { productList, av ->
            productList.forEach { product ->
                av[product.id]?.let { product.averageReviews = it }
            }
            return@zip productList
        }

            return products
                .flatMap { Observable.fromIterable(it) }
                // отфильтровываем товары-баннеры
                .filter {
                    // Products in the banner category go to the banners list. Each one is dropped
                    // from the stream whenever that add returns true.
                    mConstants.getBannersCategoryId()?.let { bannerCategoryId ->
                        if (bannerCategoryId.isNotEmpty() && bannerCategoryId == it.categoryId) {
                            return@filter mProductListSingleton.getBanners().add(it).not()
                        }
                    }
                    return@filter true
                }
                .doOnNext { products ->
                    mProductListSingleton.getAllProducts().add(products)
                    if (mConstants.getDefaultProducts().contains(products.id)) {
                        mProductListSingleton.getDefaultProducts().add(products)
                    }
                    if (mConstants.getDefaultProductsZero().contains(products.id)) {
                        mProductListSingleton.getDefaultProductsZero().add(products)
                    }
                }
                .doOnNext { product ->
                    mConstants.getPromotionCategoryId()?.let { promotionCategoryId ->
                        if (promotionCategoryId.isNotEmpty() && product.categoryId == mConstants.getPromotionCategoryId()) {
                            mProductListSingleton.getPromotionsList().add(product)
                        }
                    }
                }
                .filter { pr -> pr.getVisible() }
                .filter {
                    // The gift product is stored separately and removed from the stream.
                    if (it.id == mConstants.getGiftProductId()) {
                        mProductListSingleton.setGiftProduct(it)
                    }
                    return@filter mConstants.getGiftProductId() != it.id
                }
                .filter { !mConstants.getHiddenCategories().contains(it.categoryId) }
                .filter { !mConstants.getHiddenProducts().contains(it.id) }
                .doOnNext { products ->
                    mProductList.add(products)

                    modifierList.add(products)

                    if (mConstants.getAdditionalProducts().contains(products.id)) {
                        mProductListSingleton.getAdditionalProducts().add(products)
                    }
                    if (mConstants.getSousProducts().contains(products.id)) {
                        mProductListSingleton.getSousProducts().add(products)
                    }

                    if (products.isDiscount()) {
                        mProductListSingleton.getPromotionsList().add(products)
                    }

                    // A product with a category id must also have a category name, otherwise the
                    // stream fails and getProducts shows the error alert.
                    if (products.categoryId != null) {
                        val categoryId: String = products.categoryId!!
                        val categoryName: String = products.categoryName!!
                        checkCategory(products, categoryList, categoryId, categoryName)

                        // товары с остатками добавляем также в категорию "В наличии"
                        if (mConstants.getApp().storageLeftovers
                            && products.hasStorageLeftovers()
                            && products.storageLeftovers > 0
                            && mConstants.getSettings().category.getStopList().contains(products.id).not()
                            && mConstants.getHiddenCategories().contains(CATEGORY_IN_STOCK).not()) {
                            checkCategory(products, categoryList, CATEGORY_IN_STOCK, "В наличии")
                        }
                    }
                }
                .doOnNext { product ->
                    // Если товар в стоп листе: устанавливаем его в остаток 0
                    if (mConstants.getSettings().category.getStopList().contains(product.id)) {
                        // This runs after the in-stock check, so stop-listed products never enter
                        // that category. Their zero stock later makes convertItem restore them
                        // with an amount of 0.
                        product.storageLeftovers = 0.0
                    }
                }
                .toList()
                .doOnSuccess {
                    mProductListSingleton.setModifireList(modifierList)
                    mProductListSingleton.setCategoryList(categoryList)
                    // оставляем только те категории, которые есть в текущем типе меню
                    val filtered = ArrayList<Categories>(
                        categoryList.filter {
                            menuType == null || menuType.getCategoriesIds().contains(it.getCategoryId())
                    })
                    // задаем сортировку
                    var index = 0
                    mConstants.getCategoriesOrder().forEach {
                        filtered.firstOrNull { categoryInfo ->
                            categoryInfo.getCategoryId() == it
                        }?.setOrder(index)
                        index++
                    }
                    // sortWith keeps equal orders in first-seen order.
                    filtered.sortWith(Comparator<Categories> { left, right ->
                        return@Comparator left.getOrder().compareTo(right.getOrder())
                    })
                    mProductListSingleton.setCategoriesList(filtered)
                }
    }

    /**
     * The first product of a category creates its entry in the product map and its Categories
     * record. Later products are only appended, so the category list holds each id once, in the
     * order first seen.
     */
    private fun checkCategory(
        products: Product,
        list: ArrayList<Categories>,
        categoryId: String,
        categoryName: String
    ) {
        if (!mProductListSingleton.getProductList().containsKey(categoryId)) {
            // The configured custom category is selected as soon as its first product appears.
            if (mConstants.getCustomCategory() == categoryId) {
                val selectedCategories = SelectedCategories(categoryId, categoryName, true)
                mProductListSingleton.setSelectedCategories(selectedCategories)
            }
            mProductListSingleton.getProductList()[categoryId] =
                arrayListOf<Product>(products)
            list.add(Categories(categoryId, categoryName))
        } else {
            mProductListSingleton.getProductList()[categoryId]?.add(products)
        }
    }

    ///end get list of product

    private companion object {
        /**
         * PRODUCT_OBSERVABLE_ID is the key that getProducts checks and adds its subscription
         * under. CATEGORY_IN_STOCK is the id of the in-stock category, and it is also looked up in
         * the hidden categories.
         */
        @Deprecated("")
        private const val PRODUCT_OBSERVABLE_ID = 1
        @Deprecated("название потом нужно будет вынести в конфигурацию")
        private const val CATEGORY_IN_STOCK = "1000"
    }
}
