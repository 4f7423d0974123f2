/*
 * Implements the Poster API interface by sending every request through a Retrofit-style client
 * built from the current app Constants. Most methods follow one path: getApi() takes the first
 * emitted Constants, builds a client from its domain and token, flatMaps into the matching client
 * call, subscribes on the io scheduler and delivers on the Android main thread. postOrder chooses
 * the domain and token per delivery terminal instead of using the defaults. getProduct, getUser,
 * getUserInfoSingle and getPromotions add filtering or reshaping of the response. The Telegram
 * methods skip Poster entirely and use a Telegram client.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import android.annotation.SuppressLint
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.apiTelegram.ClientTelegram
import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.reservation.TablesReservationResponse
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.poster.pojo.GroupPosterResponse
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseCategories
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.ResponseProducts
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Response_
import com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions.Responce
import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.TransactionProducts
import com.galmevio.shifu.domain.model.poster.pojo.myOrders.ResponseMyOrders
import com.galmevio.shifu.domain.model.poster.pojo.user.CreateNewUsers
import com.galmevio.shifu.domain.model.poster.pojo.user.EditProfile
import com.galmevio.shifu.domain.model.poster.pojo.user.Response
import com.galmevio.shifu.domain.model.poster.pojo.user.User
import com.galmevio.shifu.domain.model.poster.pojo.user.UserInfo
import com.galmevio.shifu.domain.model.telegram.pojo.Result
import com.galmevio.shifu.exceptions.UserNotFoundException
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call

/**
 * Holds no state: each call resolves Constants again through KodeinX and builds a new client, so a
 * change to the Constants stream affects the next subscription.
 */
class APIPosterObservers: APIInterfacePoster {


    /**
     * Wraps the Single client in a Flowable so it can be flatMapped into the client's Flowable
     * leftovers stream.
     */
    override fun getStorageLeftovers(): Flowable<ResponseStorageLeftovers>{
        return getApi()
                .toFlowable()
                .flatMap { api -> api.getStorageLeftovers() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same chain as the no-argument overload, with the id passed straight to the client.
     */
    override fun getStorageLeftovers(id: String): Flowable<ResponseStorageLeftovers> {
        return getApi()
                .toFlowable()
                .flatMap { api -> api.getStorageLeftovers(id) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The token argument goes to the request itself, separate from the Constants token used to
     * build the client.
     */
    override fun changeUserBonuses(token: String, client_id: String, count: String): Single<Result> {
        return getApi()
                .flatMap { api -> api.changeUserBonuses(token, client_id, count) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getProductListCall(): Call<ResponseProducts> {
        TODO("not implemented")
    }

    /**
     * The product list comes back as one whole response; getProduct below splits it into single
     * items.
     */
    override fun getProductList(): Observable<ResponseProducts> {
        return getApi()
                .toObservable()
                .flatMap { api -> api.getProductList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits each product one at a time, keeping only those with non-null spots and ingredients, no
     * groupModifications, and a menuCategoryId other than the string "0"; a response whose items
     * all fail these checks completes without emitting anything.
     */
    override fun getProduct(): Observable<Response_> {
        return getApi()
                .toObservable()
                .flatMap { api -> api.getProductList() }
                .flatMap { list -> Observable.fromIterable(list.response) }
                .filter { product -> product.spots != null }
                .filter { product -> product.menuCategoryId != "0" }
                .filter { product -> product.groupModifications == null }
                .filter { product -> product.ingredients != null }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCategories(): Single<ResponseCategories> {
       return getApi()
                .flatMap { api -> api.getCategories()}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the raw contact-list response; getUser below reduces it to one entry.
     */
    override fun getContactList(phone: String): Single<User> {
        return getApi()
                .flatMap { api -> api.getContactList(phone)}
               .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes the first match for the phone; a null or empty response list becomes a
     * UserNotFoundException error, which subscribers receive in onError.
     */
    override fun getUser(phone: String): Flowable<Response> {
        return getApi()
                .flatMap { api -> api.getContactList(phone)}
                .map { it.response?.takeUnless { response -> response.isEmpty() }?.get(0) ?: throw UserNotFoundException()}
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the whole user-info response; getUserInfoSingle reads just its first element.
     */
    override fun getUserInfoObservable(client_id: Int): Observable<UserInfo> {
        return getApi()
                .toObservable()
                .flatMap { api -> api.getUserInfoObservable(client_id)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Despite the name it returns an Observable; an empty response list makes get(0) throw
     * IndexOutOfBoundsException, which ends the stream with that error.
     */
    override fun getUserInfoSingle(client_id: Int): Observable<ResponseUserInfo> {
        return getApi()
                .toObservable()
                .flatMap { api -> api.getUserInfoObservable(client_id)}
                .map { it.response.get(0)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passes every field through to the client unchanged.
     */
    override fun addClient(client_name: String, phone: String, client_sex: Int, client_groups_id_client: String, mEmail: String, mDbo: String, cityName: String): Single<CreateNewUsers> {
        return getApi()
                .flatMap { api -> api.addClient( client_name, phone, client_sex, client_groups_id_client,mEmail,mDbo,cityName)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like addClient, but also sends a card number.
     */
    override fun createClient(name: String, phone: String, sex: Int, groupsId: String, email: String, dbo: String, cityName: String, cardNumber: String): Single<CreateNewUsers> {
        return getApi()
                .flatMap { api -> api.createClient( name, phone, sex, groupsId, email, dbo, cityName,cardNumber)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The nullable cardNumber, bonuses and comment are forwarded as they are.
     */
    override fun updateClient(name: String, id: Int, email: String, dbo: String, cityName: String, cardNumber: String?, bonuses: String?, comment: String?): Single<EditProfile> {
        return getApi()
                .flatMap { api -> api.updateClient(name, id, email, dbo, cityName, cardNumber, bonuses, comment)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun postEditProfile(client_name: String, client_id: Int, mEmail: String, mDbo: String, cityName: String): Single<EditProfile>{
        return getApi()
                .flatMap { api -> api.postEditProfile(client_name, client_id, mEmail, mDbo, cityName) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends mCountry as the client's group value.
     */
    override fun postEditProfileGroup(client_id: Int, mCountry: String): Single<EditProfile>{
        return getApi()
                .flatMap { api -> api.postEditProfileGroup(client_id, mCountry) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses a per-terminal domain and token when the order's spot matches a delivery terminal of
     * the current city.
     */
    override fun postOrder(rp: ResponsePostOrder): Single<ResponcePosterOrder> {
        return KodeinX.instance<Flowable<Constants>>().firstOrError()
                .flatMap { constants ->
                    val domainName = (constants.city.deliveryTerminals.find { rp.spotId == it.id})?.domain ?: constants.domain
                    // Each value falls back to the Constants default on its own: with no terminal
                    // whose id equals rp.spotId, both come from constants; with a match whose
                    // domain is null, only the domain falls back.
                    val token = (constants.city.deliveryTerminals.find { rp.spotId == it.id})?.token ?: constants.token
                    // The client is built inside flatMap, so it is created at subscription time,
                    // after Constants have been read.
                    getApi(domainName, token)
                }
                .flatMap { api ->  api.postOrder(rp) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The timezone may be null and is forwarded as is.
     */
    override fun getMyOrders(id: Int, timezone: String?, date_from: String, date_to: String): Observable<ResponseMyOrders>{
        return getApi()
                .toObservable()
                .flatMap { api ->  api.getMyOrders(id, timezone, date_from, date_to)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Overload that takes a String id and no timezone.
     */
    override fun getMyOrders(id: String, date_from: String, date_to: String): Observable<ResponseMyOrders> {
        return getApi()
                .toObservable()
                .flatMap { api ->  api.getMyOrders(id, date_from, date_to)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getTransactionProducts(transaction_id: Int): Observable<TransactionProducts> {
        return getApi()
                .toObservable()
                .flatMap { api ->  api.getTransactionProducts(transaction_id)}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike most methods here, it applies no subscribeOn/observeOn, so the caller chooses the
     * threads.
     */
    override fun getPromotionsObservable(): Flowable<Responce> {
        return getApi()
                .toFlowable()
                .flatMap { api ->  api.getPromotionsObservable()}
    }

    override fun getGroups(): Single<GroupPosterResponse> {
        return getApi()
                .flatMap { api ->  api.getGroups()}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No schedulers are applied here either; the caller chooses where this runs.
     */
    override fun getIncomingOrders(dateFrom: String, dateTo: String, timezone: String?): Single<IncomingOrdersResponse> {
        return getApi()
                .flatMap {api -> api.getIncomingOrders(dateFrom, dateTo, timezone)}
    }

    override fun getLoyaltyRules(): Single<LoyaltyRules> {
        return getApi()
                .flatMap {api -> api.getLoyaltyRules()}
    }

    /**
     * All reservation query values are passed as strings.
     */
    override fun getTablesForReservation(spotId: String,
                                         duration: String,
                                         guestsCount: String,
                                         dateReservation: String)
            : Single<TablesReservationResponse>{
        return getApi()
                .flatMap {api ->
                    api.getTablesForReservation(spotId, duration, guestsCount, dateReservation)
                }
    }

    /**
     * Optional guest details may be null and are forwarded unchanged.
     */
    override fun createReservation(spotId: String, phone: String, tableId: String,
                                   duration: String, guestsCount: String, dateReservation: String,
                                   type: Int, firstName: String?, lastName: String?,
                                   email: String?, sex: String?, birthday: String?, address: String?,
                                   comment: String?): Single<ResponcePosterOrder> {
        return getApi()
                .flatMap {api ->
                    api.createReservation(spotId, phone, tableId, duration, guestsCount, dateReservation, type,
                            firstName, lastName, email, sex, birthday, address, comment)
                }

    }



    /**
     * Turns each promotion that applies right now into a PromotionProduct whose end time tells how
     * long the offer lasts.
     */
    @SuppressLint("SimpleDateFormat")
    override fun getPromotions(): Flowable<PromotionProduct> {
        // One shared parser for the date parsing and the final formatting; the single-d pattern
        // reads one- or two-digit days and writes days without a leading zero, so the 5th is
        // output as "5".
        val sdf = SimpleDateFormat("yyyy-MM-d HH:mm:ss")
        // Captured once when the method is called, not at subscription, so a stream subscribed
        // later still checks against this moment.
        val now = Calendar.getInstance().time
        // Monday-based day index: Monday = 0 ... Sunday = 6
        val weekDay = Calendar.getInstance()[Calendar.DAY_OF_WEEK].let { if(it != 1) it-2 else 6 }
        // The response list is split into single promotions, which are filtered and then mapped.
        return getApi()
                .toFlowable()
                .flatMap { api ->  api.getPromotionsObservable()}
                .flatMap { list ->
                    Flowable.fromIterable(list.response)
                            .filter {
                        // The variable called startDate actually holds dateEnd, and validForDate
                        // holds dateStart.
                        val startDate = sdf.parse(it.dateEnd)
                        val validForDate = sdf.parse(it.dateStart)
                        // Kept only when dateEnd is after now and dateStart before it, the name
                        // contains "App" (case-sensitive), weekDays has an entry for today's index
                        // equal to "1", and at least one period's start and end timestamps enclose
                        // now.
                        startDate.after(now) && validForDate.before(now) && it.name.contains("App")
                                && it.params.weekDays.size > weekDay
                                && it.params.weekDays[weekDay] == "1"
                                && it.params.periods.any{period -> TimeParser.getCurrentTimeStamp(period.start) <= now.time &&
                                TimeParser.getCurrentTimeStamp(period.end) >= now.time}
                    }.map {
                        // The filter already guaranteed that a period containing now exists, so
                        // first finds it; its end becomes the default end time.
                        val timeTo = TimeParser.getCurrentTimeStamp(it.params.periods.first {period -> TimeParser.getCurrentTimeStamp(period.start) <= now.time &&
                                TimeParser.getCurrentTimeStamp(period.end) >= now.time}.end)
                        var endTime = timeTo
                        // an all-day promotion lasts through the following consecutive active days
                        if(it.params.periods.any{period -> period.start == "00:00" && period.end == "23:59"}){
                            // Parsed again here because the filter's parsed value is not carried
                            // into map.
                            val endDate = sdf.parse(it.dateEnd)
                            val delta = endDate.time - Date().time
                            // The day length 1000*60*60*24 = 86,400,000 fits in an Int; Long
                            // division truncates, so 3.5 days remaining gives 3.
                            val deltaDays = ((delta / (1000*60*60*24)).toInt())
                            // Scanning starts at the day after today.
                            var weekDayIter = weekDay + 1
                            var nextDaysTimeDelta = 0L
                            // Counts at most the whole days left before dateEnd, so the extension
                            // never adds more days than the promotion has left.
                            for(i in 0 until deltaDays){
                                // Wraps past the last weekday entry back to index 0, so a Sunday
                                // (6) continues into Monday (0).
                                weekDayIter = if(weekDayIter >= it.params.weekDays.size) 0 else weekDayIter
                                // Example: weekDays "1","1","1","1","1","0","0" on a Wednesday
                                // (index 2) with 3 days left: index 3 adds a day, index 4 adds a
                                // day, index 5 breaks, giving two extra days.
                                if(it.params.weekDays[weekDayIter] == "1") {
                                    nextDaysTimeDelta += 1L*24*60*60*1000
                                    // The index advances only on an active day, because an
                                    // inactive day stops the scan.
                                    weekDayIter++
                                }else{
                                    // The first inactive day ends the run, so active days after a
                                    // gap are not counted.
                                    break
                                }
                            }
                            // Replaces the period end with the 23:59 timestamp plus the counted
                            // days, so in the example the result is Friday at 23:59.
                            endTime = TimeParser.getCurrentTimeStamp("23:59") + nextDaysTimeDelta
                        }

                        // Inside the conditions lambda, it refers to a condition, not the
                        // promotion; each condition id is turned into a string, and the end time
                        // uses the same single-d format as the input.
                        PromotionProduct(it.params.conditions.map{ it.id.toString()},
                                it.promotionId,
                                sdf.format(endTime),
                                it.params.discountValue)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the text to chat_id and returns the Telegram Result on the main thread.
     */
    override fun sendOrderTelegram(text: String, chat_id: String): Single<Result> {
        // The flag passed to ClientTelegram is the only difference from sendApplicationTelegram;
        // both send through sendOrderTelegram. The !! throws at once if api is null.
        return ClientTelegram(true).api!!
                .sendOrderTelegram(text, chat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Identical to sendOrderTelegram apart from passing false to ClientTelegram; the !! throws
     * immediately if api is null.
     */
    override fun sendApplicationTelegram(text: String, chat_id: String): Single<Result> {
        return ClientTelegram(false).api!!
                .sendOrderTelegram(text, chat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses a Telegram client built from the given bot token instead of ClientTelegram.
     */
    override fun sendOrderTelegram(text: String, chatId: String, token: String): Single<Result> {
        return APIInterfacePoster.createTelegramApi(token)
                .sendOrderTelegram(text, chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads only the first Constants value; if the injected Flowable completes without emitting,
     * firstOrError fails with NoSuchElementException, and every request that depends on it fails
     * too.
     */
    private fun getApi(): Single<APIInterfacePoster>{
        return KodeinX.instance<Flowable<Constants>>().firstOrError()
                .flatMap { c -> getApi(c.domain, c.token) }
    }

    /**
     * Calling createApi here makes this overload build its client eagerly, but its callers only
     * invoke it inside flatMap, so the client is still made per subscription.
     */
    private fun getApi(domain: String, token: String): Single<APIInterfacePoster>{
        return Single.just(APIInterfacePoster.createApi(domain, token))
    }


}
