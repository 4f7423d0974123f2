/*
 * Drives the checkout screen: derives the sums from the basket, the delivery zone and the
 * settings, checks the order one condition at a time, takes card payments through the zone's
 * payment type, then builds a PostOrderData and posts it through IDataRepository. The sums build
 * on each other: getTotalSumWithDiscount takes the order-type discount off the discountable
 * products, getFinalSum adds the delivery fee and subtracts the used bonuses, and createOrder
 * repeats that arithmetic for the posted money. State is shared with the view, whose isDelivery,
 * address, time and checkbox values feed the calculations, and with Constants, whose selectedZone
 * can be set both from the zone list and from an address point. Most methods need a bound view and
 * return early without one; after a successful post the order is copied to the configured side
 * channels and the basket is emptied.
 */
package com.galmevio.shifu.presenter.impl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import android.text.format.DateUtils
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.apiIThinkers.pojo.IThinkersOrder
import com.galmevio.shifu.data.net.api.apiIThinkers.pojo.OrderForDriverServer
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.expirenzaAPI.Expirenza
import com.galmevio.shifu.data.net.api.expirenzaAPI.ExpirenzaBody
import com.galmevio.shifu.data.net.api.expirenzaAPI.ExpirenzaRequest
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CategoryDiscount
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryZone
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours
import com.galmevio.shifu.data.net.api.googlemap.IGoogleMapApi
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.wayforpay.WayForPayBody
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.activity.impl.OrderingActivity
import com.galmevio.shifu.view.customView.TimePickerPopupWindow
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.WorkingHoursUtil
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.PaymentMethods
import com.galmevio.shifu.view.utils.constants.PaymentTypes
import com.google.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Checkout: delivery or pick-up, address, delivery zone (found by the address point when the city
 * chooses zones itself), time within the working hours, minimum sums, sticks, bonuses, the payment
 * method and the card payment through the zone's provider, then the order goes to the back end
 * through IDataRepository.
 */
class OrderingActivityPresenter(
        private val basketUseCase: BasketUseCase,
        private val apiIiko: APIIikoInterface,
        private val yandexKassaApi: IYandexKassaAPI,
        private val preferencesManager: IPreferencesManager,
        private val apiPanda: IApiPanda,
        private val iThinkersApi: IThinkersAPI,
        private val firebaseSettings: IFirebaseSettings,
        private val saveAddressDataBase: ISaveAddressDataBase,
        private val plaziusApi: IPlaziusAPI,
        private val wayForPayApi: WayForPayInterface
) : BasePresenter<OrderingActivity> {

    companion object {
        /** Indexes of the order-type discounts in the app settings' discounts. */
        const val DELIVERY = 0
        const val PICKUP = 1
    }

    private val constants: Constants = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    /**
     * The basket's own presenter comes from the container; its getSum and selectedDiscount feed
     * the totals and the posted order.
     */
    private val basketPresenter: OrdersBasketPresenter = KodeinX.kodein.instance()
    private val googleMapApi: IGoogleMapApi = KodeinX.kodein.instance()
    private val posterApi: APIInterfacePoster = KodeinX.kodein.instance()

    private val disposable = RxCompositeDisposable()
    private var view: OrderingActivity? = null
    /**
     * Street names loaded by getStreetsIiko; while this list is empty, onBtnConfirmationClick does
     * not apply the street check.
     */
    private var streets: List<String> = emptyList()
    /**
     * Set asynchronously from the payment type's isGooglePayReady; stays false until that answers,
     * or when the zone has no payment type.
     */
    private var googlePayActivated = false
    /**
     * Set by the skip button so that a street absent from the list is accepted; reset whenever the
     * address changes.
     */
    private var skipStreetCheck = false
    /**
     * The zone whose polygon holds the last located point. Null means no point has been matched
     * yet, which makes confirmation geocode the address when zones are auto-selected.
     */
    private var zoneFromAddress: DeliveryZone? = null
    /**
     * Terminal id seen at the last point change, so that only a real change clears the chosen
     * time.
     */
    private var lastPointId: String? = null
    /**
     * Order reference given to the payment provider: a millisecond timestamp set when a card
     * payment starts, and cleared once an order is accepted.
     */
    private var paymentOrderId = ""
    /**
     * The last located point as "lat,lng"; it is sent along to the drivers' server.
     */
    private var location = ""

    override fun setView(t: OrderingActivity) {
        view = t
        val phone = preferencesManager.userNumber
        // The user is loaded only when a phone number is saved; the result fills the form on the
        // main thread.
        if (phone.isNotEmpty()) disposable.add(loadUser(phone).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.setUser(it) }, { AppLogger.e(it) }))
        val paymentType = getDeliveryZone().typeOfPayment
        // Google Pay readiness is asked only when the current zone has a payment type.
        if (paymentType != PaymentTypes.NONE) disposable.add(paymentType.epayment.isGooglePayReady(t)
                .subscribe({ googlePayActivated = it }, { AppLogger.e(it) }))
        // a first-order product gift that is not in the basket yet is offered here
        constants.firstOrderGift?.takeIf { it.type == 1 && getPurchases().none { p -> p.id == it.parameter } }?.let { gift ->
            KodeinX.kodein.instance<ProductListSingleton>().allProducts
                    .firstOrNull { it.id == gift.parameter }?.let { t.showGift(it) }
        }
    }

    override fun unbindView() {
        // Disposes the pending requests so that no callback reaches the released view; the copies
        // sent by passOrderOn are not held in this container.
        disposable.dispose()
        view = null
    }

    /**
     * With the plazius flag, the balance comes from plaziusApi: a token is fetched, then the
     * bonuses for the phone, and the first result is written into the saved user. An empty stream
     * fails through firstOrError. Otherwise the repository supplies the user.
     */
    private fun loadUser(phone: String): Single<User> = if (constants.isPlazius)
        plaziusApi.getToken(constants.plaziusUserId, constants.plaziusPassword)
                .flatMap { plaziusApi.getBonuses(it, constants.organizationPlazius, phone) }
                .firstOrError()
                .map { customer -> preferencesManager.user.apply { bonusBalance = customer.balance } }
                .subscribeOn(Schedulers.io())
    else dataRepository.getUser(phone)

    fun getPreferencesManager(): IPreferencesManager = preferencesManager

    fun getApiWayForPay(): WayForPayInterface = wayForPayApi

    fun getPurchases(): MutableList<Product> = basketUseCase.productList

    fun getPointsList(): List<DeliveryId> = constants.pointsStore

    /**
     * Without a view, the order counts as pick-up.
     */
    private val isDelivery: Boolean get() = view?.isDelivery ?: false

    /** The zone picked or found for the address, else the city's own delivery terms. */
    fun getDeliveryZone(): DeliveryZone = constants.selectedZone ?: DeliveryZone().apply {
        // No zone is selected, so a fresh DeliveryZone takes the city's fee, free-delivery limit,
        // minimum sum, delivery item, info text and card payment system; its other fields keep
        // their defaults.
        val city = constants.city
        delivery = city.delivery
        deliveryFreeLimit = city.deliveryFreeLimit
        deliveryLimit = city.deliveryLimit
        deliveryItemId = city.deliveryItemId
        deliveryInfoText = city.deliveryInfoText
        cardPaymentSystem = city.cardPaymentSystem
    }

    /**
     * Returns null when the settings hold fewer discounts than the index, so the fallback in
     * orderTypeDiscountPercent applies.
     */
    fun getCategoryDiscount(orderType: Int): CategoryDiscount? = constants.discounts.getOrNull(orderType)

    /**
     * The percent comes from the order-type discount in the settings, or else from the flat
     * delivery or pick-up discount.
     */
    private fun orderTypeDiscountPercent(): Double = getCategoryDiscount(if (isDelivery) DELIVERY else PICKUP)?.discountPercent
            ?: if (isDelivery) constants.deliveryDiscount else constants.pickupDiscount

    /** The basket sum as a string, e.g. "350.0". */
    fun getTotalSum(): String = basketPresenter.getSum().toString()

    /** The basket sum after the delivery or pick-up discount. */
    fun getTotalSumWithDiscount(): Double {
        val city = constants.city
        // Promotional products, and the city's excluded product ids and category ids, are left out
        // of the discount base.
        val discountable = getPurchases().filter {
            !it.isDiscount() && it.id !in city.noDiscountForProductIds && it.categoryId !in city.noDiscountForCategoriesIds
        }.sumOf { it.priceForQuantity }
        // Only the discountable part is reduced. For example, a 500 basket with 300 discountable
        // at 10% gives 500 - 300 * 10 / 100 = 470.
        return basketPresenter.getSum() - discountable * orderTypeDiscountPercent() / 100
    }

    fun getDeliveryForPaymentMethod(paymentMethods: PaymentMethods): Double {
        val zone = getDeliveryZone()
        // A delivery order pays the zone's fee when the zone always charges or when the discounted
        // sum is under the free limit. With a limit of 400 and a fee of 50, a sum of 350 pays 50
        // and a sum of 450 pays 0. Pick-up never pays a fee.
        return if (isDelivery && (zone.alwaysPaidDelivery || getTotalSumWithDiscount() < zone.deliveryFreeLimit)) zone.delivery else 0.0
    }

    /** The bonuses that may pay part of this order: a share of the sum, none for a card when the settings forbid it. */
    fun getAvailableBonuses(paymentMethods: PaymentMethods): Double =
            if (paymentMethods == PaymentMethods.CARD && !constants.allowBonusesForCardPayment) 0.0
            else getTotalSumWithDiscount() / 100 * constants.discountOnOrder

    private fun usedBonuses(): Double {
        val v = view ?: return 0.0
        // Bonuses count only when the checkbox is set and some are available for the chosen
        // method; the view then decides how many cover the discounted sum.
        return if (v.isCheckBonuses && getAvailableBonuses(v.paymentMethod) > 0) v.getBonusesForSum(getTotalSumWithDiscount()) else 0.0
    }

    /** What is paid: the discounted sum with delivery, less the bonuses written off. */
    fun getFinalSum(): Double {
        // Before a payment method is chosen, the sum is worked out as for cash.
        val pm = view?.paymentMethod ?: PaymentMethods.CASH
        // For example, 470 discounted plus 50 delivery minus 20 bonuses gives 500.
        return getTotalSumWithDiscount() + getDeliveryForPaymentMethod(pm) - usedBonuses()
    }

    fun getSumForView(): Double = getFinalSum()

    fun isBonusesForOrderType(): Boolean = constants.isBonuses

    /**
     * Any saved phone number counts as a verified user.
     */
    fun isVerificationUser(): Boolean = preferencesManager.userNumber.isNotEmpty()

    fun hasPromotions(): Boolean = getPurchases().any { it.isDiscount() }

    /**
     * Card payment is hidden as soon as any basket product belongs to one of the city's listed
     * categories; a null list hides nothing.
     */
    fun hideCardPayment(): Boolean = constants.city.hideCardPaymentForCategoriesId.orEmpty().let { ids -> getPurchases().any { it.categoryId in ids } }

    fun isGooglePayActivated(): Boolean = googlePayActivated

    /**
     * The settings give the interval in minutes: delivery uses the global value, pick-up uses the
     * city's value or 0. For example, 45 minutes gives 2,700,000 ms.
     */
    private fun intervalMs(): Long = 60_000L * if (isDelivery) constants.orderTimeIntervalDelivery else (constants.city.orderTimeIntervalPickup ?: 0)

    /**
     * The view's terminal id narrows the periods, and the call blocks the calling thread until
     * they are ready.
     */
    fun getWorkingHoursForTimePicker(): List<TimePickerPopupWindow.Period> =
            WorkingHoursUtil.getWorkingHoursPeriods(intervalMs(), 0, view?.deliveryId?.terminalID, constants, isDelivery).blockingGet()

    /** The nearest time an order can be made for. */
    fun getAvailableOrderTime(): Long = getWorkingHoursForTimePicker().firstNotNullOfOrNull { it.start }
            ?: (System.currentTimeMillis() + intervalMs())

    /**
     * True when any available period starts today by the device clock.
     */
    fun isOrderAvailableForToday(): Boolean = getWorkingHoursForTimePicker().any { p -> p.start?.let { DateUtils.isToday(it) } == true }

    fun getWorkingHoursForToday(): WorkingHours {
        // Calendar counts Sunday as 1, so this maps Monday to 1 and Sunday to 7.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK).let { if (it == Calendar.SUNDAY) 7 else it - 1 }
        val list = constants.workingHours
        // Fallbacks in order: today's entry, an entry numbered 0, the first entry, and finally an
        // empty WorkingHours for an empty list.
        return list.firstOrNull { it.dayNumber == day } ?: list.firstOrNull { it.dayNumber == 0 } ?: list.firstOrNull() ?: WorkingHours()
    }

    fun onTimeChanged(timestamp: Long) {
        view?.selectedTime = timestamp
    }

    fun onBtnDeliveryClick() = switchOrderType(true)

    fun onBtnPickupClick() = switchOrderType(false)

    // each order type keeps its own comment
    private fun switchOrderType(delivery: Boolean) {
        val v = view ?: return
        // The comment being typed is stored under the type being left, and the other type's saved
        // comment is restored; clicking the current type leaves the comment alone.
        if (v.isDelivery != delivery) {
            if (v.isDelivery) preferencesManager.orderCommentDelivery = v.userComment
            else preferencesManager.orderCommentSelfPickup = v.userComment
            v.userComment = if (delivery) preferencesManager.orderCommentDelivery else preferencesManager.orderCommentSelfPickup
        }
        v.isDelivery = delivery
        // Times depend on the order type, so any chosen time is dropped.
        v.clearTime()
        v.updateUI()
    }

    fun onPointStoreChanged() {
        val id = view?.deliveryId?.terminalID
        // another point may keep other hours, so a chosen time is chosen again
        if (id != lastPointId && view?.selectedTime != 0L) view?.clearTime()
        // Recorded even when no time was cleared, so the next change compares against this point.
        lastPointId = id
    }

    fun onAddressChanged() {
        // A new address must pass the street check and be located again.
        skipStreetCheck = false
        zoneFromAddress = null
    }

    fun onDeliveryZoneChanged(zone: DeliveryZone) {
        // Stored in the shared Constants, so getDeliveryZone and the payment type follow the
        // choice at once.
        constants.selectedZone = zone
        view?.updateUI()
    }

    /**
     * Saved addresses load off the main thread and become chips in the view.
     */
    fun getAddressList() {
        disposable.add(saveAddressDataBase.getSaveAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.setChipGroup(it) }, { AppLogger.e(it) }))
    }

    fun saveAddress(item: SaveAddressItem) {
        // The chip is added only after the save succeeds.
        disposable.add(saveAddressDataBase.saveAddress(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.addChipToChipGroup(item) }, { AppLogger.e(it); view?.showUnknownErrorMsg() }))
    }

    fun getStreetsIiko() {
        // Street names for the city's external id. They back the street check and are also
        // published to EventManager as StreetsIiko items with only the second field filled.
        disposable.add(dataRepository.getStreets(constants.city.externalId ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    streets = list
                    EventManager.getInstance().setStreets(list.map { StreetsIiko(null, it, null, null) })
                }, {
                    AppLogger.e(it)
                    // A failure ends any progress indicator and reports a loading error.
                    view?.hideProgress()
                    view?.showLoadingDataErrorMessage()
                }))
    }

    /** The street under the phone's position, and with it the delivery zone when the city chooses it. */
    @SuppressLint("MissingPermission")
    fun onGpsLocationClick() {
        val v = view ?: return
        val manager = v.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The freshest last-known fix across all enabled providers is taken. No new fix is
        // requested, so when every provider returns null the not-found message is shown.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) {
            v.showGpsStreetNotFoundMsg()
            return
        }
        // The zone is set from the coordinates at once, before the street name comes back.
        zoneFor(location.latitude, location.longitude)
        // Reverse geocoding uses the device language; the first address component of type "route",
        // across all results, is taken as the street.
        disposable.add(googleMapApi.getAddress("${location.latitude},${location.longitude}", constants.city.googleMapsApiKey
                ?: "", Locale.getDefault().language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val street = response.results.orEmpty().flatMap { it.addressComponents.orEmpty() }
                            .firstOrNull { it.types.orEmpty().contains("route") }?.longName
                    if (street == null) view?.showGpsStreetNotFoundMsg() else view?.showGpsStreetMsg(street)
                }, { AppLogger.e(it); view?.showGpsStreetNotFoundMsg() }))
    }

    private fun zoneFor(lat: Double, lng: Double) {
        // Recorded even when zones are not auto-selected.
        location = "$lat,$lng"
        if (!constants.city.deliveryZoneAutoSelectEnable) return
        // The first zone whose polygon holds the point wins, so overlapping zones resolve by list
        // order, and zones without coordinates are passed over. A point outside every zone leaves
        // selectedZone as it was.
        zoneFromAddress = constants.deliveryZones.orEmpty().firstOrNull { zone -> zone.coordinates?.let { isInside(lat, lng, it) } == true }
        zoneFromAddress?.let { constants.selectedZone = it }
    }

    /** Ray casting: the point is inside when a ray from it crosses the polygon's edges an odd number of times. */
    private fun isInside(lat: Double, lng: Double, polygon: List<LatLng>): Boolean {
        var inside = false
        // j trails i and starts at the last vertex, so each edge runs from vertex j to vertex i
        // and the closing edge is tested too. An empty polygon gives false.
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            // An edge counts when it straddles the point's longitude and crosses it at a latitude
            // above the point. Edges of equal longitude fail the first test, so the division never
            // sees zero. In a square with corners at 0 and 10, the point (5, 5) has the edges at
            // lat 0 and lat 10 straddling it; only lat 10 lies above, so one crossing means
            // inside.
            if ((a.lng > lng) != (b.lng > lng) && lat < (b.lat - a.lat) * (lng - a.lng) / (b.lng - a.lng) + a.lat) inside = !inside
            j = i
        }
        return inside
    }

    /** Checks the order step by step; the first unmet condition is shown and stops it. */
    fun onBtnConfirmationClick() {
        val v = view ?: return
        val city = constants.city
        val zone = getDeliveryZone()
        val address = v.address
        val required = constants.app.requiredAddressFields
        // The discounted sum is the base for both the zone minimum and the city minimum.
        val sum = getTotalSumWithDiscount()
        val zones = constants.deliveryZones.orEmpty()
        when {
            // Only the first true branch acts, so address checks come before zone lookups, sums,
            // points, sticks and time.
            getPurchases().isEmpty() -> v.showUnknownErrorMsg()
            v.isDelivery && address.street.isNullOrBlank() -> v.showOkMsg(R.string.select_street_from_list)
            v.isDelivery && required.entranceRequired && address.entrance.isNullOrBlank() -> v.showSetEntranceMsg()
            v.isDelivery && required.floorRequired && address.floor.isNullOrBlank() -> v.showSetFloorMsg()
            v.isDelivery && required.apartmentRequired && address.apartment.isNullOrBlank() -> v.showSetApartmentMsg()
            // When zones exist but are chosen by hand, a delivery needs a selected zone.
            v.isDelivery && zones.isNotEmpty() && !city.deliveryZoneAutoSelectEnable && constants.selectedZone == null -> v.showSelectDeliveryZoneMsg()
            // A street outside the loaded list is rejected only when the city asks for the check
            // and the user has not pressed skip.
            v.isDelivery && city.checkStreet == true && !skipStreetCheck && streets.isNotEmpty() && address.street !in streets ->
                v.showUnavailableStreetWithSkipButtonMsg()
            // Auto-selected zones with no matched point start an asynchronous geocode, which calls
            // this method again once a zone is found.
            v.isDelivery && zones.isNotEmpty() && city.deliveryZoneAutoSelectEnable && zoneFromAddress == null -> findZoneForAddress(address)
            // The minimum is the selected zone's, or the city's delivery limit when none is
            // selected, and the message names which one applies.
            v.isDelivery && sum < zone.deliveryLimit ->
                if (constants.selectedZone != null) v.showMinDeliverySumForAreaMsg(zone.deliveryLimit) else v.showMinDeliverySumMsg(zone.deliveryLimit)
            v.isDelivery && constants.isTerminalsForDeliveryEnabled && v.deliveryId == null -> v.showSelectPointMsg()
            // Pick-up with no points is blocked only when constants.isIiko is set.
            !v.isDelivery && getPointsList().isEmpty() && constants.isIiko -> v.showNoPointsMsg()
            !v.isDelivery && constants.isTerminalsForPickupEnabled && getPointsList().isNotEmpty() && v.deliveryId == null -> v.showSelectPointMsg()
            sum < city.orderLimit -> v.showOrderMinSum(city.orderLimit)
            // Sticks are demanded only when the settings set a minimum and both counts are zero.
            !constants.isDontNeedSticks && v.stickCount == 0 && v.trainingStickCount == 0 && constants.minNumberOfSticks > 0 -> v.showSelectSticksMsg()
            // A time of 0 means as soon as possible, which is allowed only with automatic order
            // time.
            !constants.isOrderAutoTime && v.selectedTime == 0L -> v.showSelectTimeMsg()
            // As soon as possible needs an open period today; otherwise the nearest time is
            // offered if future days are allowed, or a closed message is shown.
            v.selectedTime == 0L && !isOrderAvailableForToday() ->
                if (constants.orderForFutureDaysAllowed > 0) v.showNearestOrderTime(getAvailableOrderTime()) else v.showWeAreClosedTodayMessage()
            // A chosen time closer than the preparation interval is answered with the earliest
            // available time.
            v.selectedTime != 0L && v.selectedTime < System.currentTimeMillis() + intervalMs() -> v.showFastestDeliveryTime(getAvailableOrderTime())
            else -> v.showConfirmAlert()
        }
    }

    // the address is turned into a point by the platform geocoder, then the zone holding it is taken
    private fun findZoneForAddress(address: Address) {
        val v = view ?: return
        // Null parts are dropped, so a missing house number gives "city, street".
        val text = listOfNotNull(address.city, address.street, address.home).joinToString(", ")
        // The platform Geocoder blocks, so it runs on an IO thread, and only the best match is
        // asked for.
        disposable.add(Single.fromCallable { Geocoder(v).getFromLocationName(text, 1).orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    found.firstOrNull()?.let { zoneFor(it.latitude, it.longitude) }
                    when {
                        // With no match, the street is not found. A match outside every zone is
                        // reported unavailable. A match inside a zone reruns the checks, which now
                        // pass the zone step because zoneFromAddress is set.
                        found.isEmpty() -> view?.showStreetNotFoundMsg()
                        zoneFromAddress == null -> view?.showUnavailableStreetMsg()
                        else -> onBtnConfirmationClick()
                    }
                }, { AppLogger.e(it); view?.showStreetNotFoundMsg() }))
    }

    fun onBtnSkipCheckStreetClick() {
        // Accepted for this address only; onAddressChanged clears it.
        skipStreetCheck = true
        onBtnConfirmationClick()
    }

    fun onBtnSkipCheckServerDefaultSelfServiceDurationClick(time: Long) {
        // The suggested time replaces the chosen one before the checks run again.
        view?.selectedTime = time
        onBtnConfirmationClick()
    }

    fun onBtnSendOrderClick() {
        view?.showPaymentMethods()
    }

    fun onBtnOrderByPhoneClick() = showPermissionCallPhone()

    fun showPermissionCallPhone() {
        // Only the first configured number is dialled; with none configured, nothing happens.
        constants.phone.firstOrNull()?.let { view?.callPhone(it) }
    }

    fun onPaymentMethodClick(paymentMethods: PaymentMethods) {
        view?.showProgress()
        // Non-card methods post at once with an empty payment status and are not marked paid.
        postOrder(paymentMethods, "")
    }

    fun onCardPaymentStarted() {
        // A new reference for each card attempt, taken from the clock in milliseconds.
        paymentOrderId = System.currentTimeMillis().toString()
    }

    /** Pays through the zone's provider; the order goes out once the payment comes back paid. */
    fun payCard() {
        val v = view ?: return
        val sum = getFinalSum()
        // The provider follows the zone's payment type: two types open their own flows in the
        // view, and the rest use the IEpayment intent and return through onCardPaymentFinished.
        when (getDeliveryZone().typeOfPayment) {
            PaymentTypes.NONE -> v.showPaymentErrorMsg()
            PaymentTypes.WAYFORPAY -> v.postWayForPay(sum, paymentOrderId)
            PaymentTypes.VELVETEC -> v.payVelvetec(sum, paymentOrderId)
            else -> startPayment(false)
        }
    }

    fun onGooglePayClick() {
        // Google Pay can start without payCard, so a reference is made if none exists.
        if (paymentOrderId.isEmpty()) onCardPaymentStarted()
        startPayment(true)
    }

    private fun startPayment(googlePay: Boolean) {
        val v = view ?: return
        val zone = getDeliveryZone()
        // Each product is described as "name xamount", joined by "; ".
        val description = getPurchases().joinToString("; ") { "${it.name} x${it.amount}" }
        // A zone without a card payment system shows the payment error and starts nothing.
        val data = IEpayment.Data(getFinalSum(), paymentOrderId, preferencesManager.userNumber, description, null, googlePay,
                zone.cardPaymentSystem ?: return v.showPaymentErrorMsg(), getPurchases())
        v.startPaymentIntent(zone.typeOfPayment.epayment.createPaymentIntent(v, data))
    }

    fun onCardPaymentFinished(data: Intent) {
        val v = view ?: return
        val epayment = getDeliveryZone().typeOfPayment.takeIf { it != PaymentTypes.NONE }?.epayment ?: return v.showPaymentErrorMsg()
        // The status is read by the same provider type that started the payment. Only a success
        // status posts the order, marked paid, with the converted status in the comment.
        val status = epayment.getStatusFromResultData(data)
        if (status in epayment.getSuccessStatuses()) {
            v.showProgress()
            postOrder(PaymentMethods.CARD, epayment.convertStatus(v, status), true)
        } else v.showPaymentErrorMsg()
    }

    fun onWayForPayLoadStarted() {
        view?.showProgress()
    }

    fun onWayForPayLoadFinished() {
        view?.hideProgress()
    }

    /**
     * A failed page closes and reports the payment error; nothing is posted.
     */
    fun onWayForPayFailed() {
        view?.hideProgress()
        view?.closeWayForPay()
        view?.showPaymentErrorMsg()
    }

    // the page closed after the payment; its outcome is left to the restaurant to confirm
    fun onWayForPayFinished(body: WayForPayBody) {
        val v = view ?: return
        v.closeWayForPay()
        v.showProgress()
        // The comment carries a pending status with the provider's order reference, and the order
        // is not marked paid.
        postOrder(PaymentMethods.CARD, v.getString(R.string.way_for_pay_status_pending) + " " + body.orderReference)
    }

    /**
     * The public entry used by the view; orders posted this way are never marked paid.
     */
    fun postOrder(paymentMethods: PaymentMethods, paymentStatus: String) = postOrder(paymentMethods, paymentStatus, false)

    private fun postOrder(paymentMethods: PaymentMethods, paymentStatus: String, paid: Boolean) {
        val v = view ?: return
        // The sticks text is left out when sticks are not needed, and the training sticks count is
        // appended when enabled.
        val sticks = if (constants.isDontNeedSticks) null else v.getString(R.string.count_sticks) + " " + v.countStick +
                if (constants.isTrainingSticks) ", " + v.getString(R.string.training_sticks) + v.trainingStickCount else ""
        // Blank parts are dropped and the rest joined with ", "; a leading ", " is stripped from
        // the pets text so no empty segment appears.
        val comment = listOf(v.userComment, sticks, v.havePets.removePrefix(", "), paymentStatus).filter { !it.isNullOrBlank() }.joinToString(", ")
        // Bonuses are recomputed here, so they match what getFinalSum showed.
        send(createOrder(paymentMethods, comment, v.address, v.deliveryId, v.orderTime, usedBonuses(), paid))
    }

    fun postOrderToIiko(street: String, comment: String, house: String, deliveryId: DeliveryId?, paymentType: String,
                        paymentStatus: String, isCard: Boolean, sticksComment: String, countStick: String, address: Address,
                        notCall: Boolean, removeBonus: Boolean, bonuses: String, timestamp: Long) {
        val v = view ?: return
        val fullComment = listOf(comment, sticksComment, paymentType, paymentStatus).filter { it.isNotBlank() }.joinToString(", ")
        // A card flag forces the card method and the paid state; a zero time means the nearest
        // available one.
        val pm = if (isCard) PaymentMethods.CARD else v.paymentMethod
        val time = if (timestamp == 0L) getAvailableOrderTime() else timestamp
        // Bonuses are parsed from text only when removeBonus is set, and an unparsable value
        // counts as 0. The persons and call flags given here override those createOrder took from
        // the view.
        send(createOrder(pm, fullComment, address, deliveryId, time, if (removeBonus) bonuses.toDoubleOrNull() ?: 0.0 else 0.0, isCard)
                .apply { qtyPerson = countStick.toIntOrNull() ?: 0; callToClient = !notCall })
    }

    private fun createOrder(pm: PaymentMethods, comment: String, address: Address, deliveryId: DeliveryId?, time: Long,
                            bonuses: Double, paid: Boolean): PostOrderData {
        // Both callers return early without a view before reaching this.
        val v = view!!
        val zone = getDeliveryZone()
        return PostOrderData().apply {
            isDelivery = v.isDelivery
            this.address = if (v.isDelivery) address else null
            // Without a chosen point, a delivery order falls back to the zone's delivery terminal,
            // if it has one; a pick-up order then gets null.
            this.deliveryId = deliveryId ?: zone.deliveryTerminalId?.takeIf { v.isDelivery }?.let { DeliveryId(it, zone.name, true) }
            this.comment = comment
            this.bonuses = bonuses
            this.delivery = getDeliveryForPaymentMethod(pm)
            // Repeats getFinalSum's arithmetic with the given bonuses, for example 470 + 50 - 20 =
            // 500.
            money = getTotalSumWithDiscount() + delivery - bonuses
            // The undiscounted product price less the discounted sum, for example 500 - 470 = 30.
            discountAmount = basketUseCase.productsPrice.toDouble() - getTotalSumWithDiscount()
            date = time
            payMethod = pm
            payState = paid
            products = getPurchases()
            user = preferencesManager.user
            city = constants.spotId
            brandId = constants.brandId
            marketingSource = constants.city.androidMarketingSource
            promo = constants.promoCodeGift?.id
            // The basket's selected discount, plus the discount of the first-order gift (or else
            // the promo gift) when that gift says to use discount ids; nulls are dropped.
            conditionsIds = listOfNotNull(basketPresenter.selectedDiscount?.id,
                    (constants.firstOrderGift ?: constants.promoCodeGift)?.takeIf { it.useDiscountIds }?.discountId)
            qtyPerson = v.stickCount
            callToClient = !v.isNotCallCheck
        }
    }

    private fun send(order: PostOrderData) {
        // The result lands on the main thread, and a transport error shows the server error.
        disposable.add(dataRepository.postOrder(order)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onOrderPosted(it) }, { AppLogger.e(it); view?.errorServer() }))
    }

    private fun onOrderPosted(response: PostOrderResponse) {
        val v = view ?: return
        // A response whose status is false is treated as a failed post.
        if (!response.status) {
            v.errorServer()
            return
        }
        // Kept for the rest of the session; MapDeliveryPresenter reads this order id to track the
        // courier.
        SingletonSuccessOrder.getInstance().apply {
            orderId = response.orderId
            isDelivery = response.postOrderData.isDelivery
            time = response.postOrderData.date
            setIsAutoTime(v.selectedTime == 0L)
        }
        // Cleared so that the next card payment gets a new reference.
        paymentOrderId = ""
        // Runs while the view is still bound, because the app name and message titles come from
        // it.
        passOrderOn(response)
        // the order is out, so the basket starts afresh
        basketUseCase.removeAllPurchases()
        v.successOrder()
    }

    /**
     * The accepted order passed on as the settings ask: copies to the city's Telegram chat and the restaurant's e-mail,
     * to the relay server (the back end's own order with them) and to the drivers' server; the client's phone to
     * Expirenza, which texts the client a request to rate the order.
     */
    private fun passOrderOn(response: PostOrderResponse) {
        val app = constants.app
        val order = response.postOrderData.apply { products = products.map(::Product) } // the basket is emptied next
        val appName = view?.getString(R.string.app_name).orEmpty()
        // The address joins the non-blank city, street and house; an order without an address
        // gives an empty string.
        val address = order.address?.run { listOf(city, street, home).filter { !it.isNullOrBlank() }.joinToString(", ") }.orEmpty()
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(order.date))
        // Lines in order: number and date, name and phone, address, one line per product, then the
        // money followed by the comment.
        val text = (listOf("№${response.orderId.orEmpty()} $date", "${order.user.firstName} ${order.user.phone}", address) +
                order.products.map { "${it.name} x${it.amount}" } + "${order.money} ${order.comment.orEmpty()}").joinToString("\n")
        val copies = mutableListOf<Single<*>>()
        val chat = constants.telegramSettings?.id
        // Each channel is added only when its setting is on and its target is present; with none
        // configured, nothing is sent.
        if (chat != null && constants.isSendTelegramMessage) copies += posterApi.sendOrderTelegram(text, chat)
        if (constants.isSendOrdersToMail && constants.sendOrderEmail.isNotEmpty())
            copies += iThinkersApi.sendEmail(view?.getString(R.string.new_order).orEmpty(), text, constants.sendOrderEmail)
        // defer builds the reserve-server order only at subscription, on the IO thread below, and
        // its result goes into the relay request.
        if (app.useServerForSendOrders) copies += Single.defer { dataRepository.createOrderForReserveServer(order) }.flatMap {
            iThinkersApi.sendOrder(IThinkersOrder(response.orderId.orEmpty(), appName, "new", text, constants.telegramSettings ?: TelegramSettings(), constants.sendOrderEmail, it))
        }
        val url = app.ordersServerUrl
        // Each request gets a random UUID and carries the last GPS or geocoded point as its
        // location.
        if (app.sendOrdersToDriverServer == true && url != null) copies += iThinkersApi.sendOrderToDriverServer(url, OrderForDriverServer(UUID.randomUUID().toString(),
                order.user.firstName.orEmpty(), order.user.phone.orEmpty(), address, order.products, order.money, order.comment, location, appName, response.orderId, date))
        // The blocking call is wrapped in fromCallable so that it runs on the IO thread with the
        // others.
        app.expirenzaApiKey?.let { key -> copies += Single.fromCallable {
            Expirenza().send(ExpirenzaRequest(key, ExpirenzaBody(arrayListOf(TextHelper.formatPhoneNumber(order.user.phone))))).execute() } }
        // not tied to the screen, which closes on the accepted order
        copies.forEach { it.subscribeOn(Schedulers.io()).subscribe({}, { e -> AppLogger.e(e) }) }
    }

    /** The bonus for a new user goes only to a phone of the app's country, once. */
    fun checkUserCountry(totalPrice: String) {
        val phone = preferencesManager.userNumber
        // Both sides are reduced to digits, so symbols do not matter: a code of "+12" and a phone
        // of "+12 345 6789" both start with "12".
        val countryDigits = constants.phoneNumberCountryCode.filter { it.isDigit() }
        // A user already rewarded, or one with a number from another country, goes straight to the
        // acceptance window.
        if (preferencesManager.bonusForNewUser || !phone.filter { it.isDigit() }.startsWith(countryDigits)) {
            view?.showOrderAcceptWindow()
            return
        }
        // defer builds the refill at subscription, and an error counts as not received. The window
        // shows either way, but only a granted refill sets the flag, so after a failure the refill
        // is attempted again on the next call.
        disposable.add(Single.defer { dataRepository.refillUserBalance(preferencesManager.user, constants.bonusForAppInstall) }
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { received ->
                    if (received) preferencesManager.bonusForNewUser = true
                    view?.showOrderAcceptWindow()
                })
    }
}
