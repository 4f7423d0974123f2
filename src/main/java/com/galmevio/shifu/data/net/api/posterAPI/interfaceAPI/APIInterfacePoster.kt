/*
 * Declares backend client, menu, order, reservation, storage and loyalty endpoints, plus Telegram
 * message endpoints, as Retrofit methods that return RxJava streams or a Call. The companion
 * builds instances. createApi() reads the domain and token from Constants through Kodein and hands
 * them to createApi(domain, token). That overload wraps an OkHttp client whose interceptor appends
 * the token as a query parameter to each request, followed by a logging interceptor.
 * createTelegramApi points the same interface at the Telegram bot URL instead, without the token
 * interceptor. Relative paths such as sendMessage then resolve under that bot path.
 */
package com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.posterAPI.entities.IncomingOrdersResponse
import com.galmevio.shifu.data.net.api.posterAPI.entities.LoyaltyRules
import com.galmevio.shifu.data.net.api.posterAPI.entities.reservation.TablesReservationResponse
import com.galmevio.shifu.data.net.api.posterAPI.responses.PromotionProduct
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponcePosterOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponsePostOrder
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.data.utils.TelegramLogger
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
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.Interceptor

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface APIInterfacePoster {

    /**
     * Looks up clients by phone number, which Retrofit appends after the fixed format=json
     * parameter.
     */
    @GET("api/clients.getClients?format=json")
    fun getContactList(@Query("phone") phone: String): Single<User>

    @GET("api/menu.getCategories?format=json")
    fun getCategories(): Single<ResponseCategories>

    @GET("api/menu.getProducts?format=json")
    fun getProductList(): Observable<ResponseProducts>

    @GET("api/menu.getProducts?format=json")
    fun getProductListCall(): Call<ResponseProducts>

    @GET("api/clients.getPromotions?format=json")
    fun getPromotionsObservable(): Flowable<Responce>

    /**
     * status=0 is fixed in the path. Retrofit leaves out a null timezone, so callers may omit it
     * and get the server default.
     */
    @GET("api/incomingOrders.getIncomingOrders?format=json&status=0")
    fun getIncomingOrders(
        @Query("date_from") dateFrom: String,
        @Query("date_to") dateTo: String,
        @Query("timezone") timezone: String? = null
    ): Single<IncomingOrdersResponse>

    /**
     * This overload sends no storage_id, while the one below filters by the given storage id.
     */
    @GET("api/storage.getStorageLeftovers")
    fun getStorageLeftovers(): Flowable<ResponseStorageLeftovers>

    @GET("api/storage.getStorageLeftovers")
    fun getStorageLeftovers(@Query("storage_id") id: String): Flowable<ResponseStorageLeftovers>

    fun getProduct(): Observable<Response_>

    fun getPromotions(): Flowable<PromotionProduct>

    fun getUser(@Query("phone") phone: String): Flowable<Response>

    /**
     * sex defaults to 0 for Kotlin callers. Every field, card_number included, is sent
     * form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("api/clients.createClient?format=json")
    fun createClient(
        @Field("client_name") name: String, @Field("phone") phone: String,
        @Field("client_sex") sex: Int = 0,
        @Field("client_groups_id_client") groupsId: String,
        @Field("email") email: String,
        @Field("birthday") dbo: String,
        @Field("city") cityName: String,
        @Field("card_number") cardNumber: String
    ): Single<CreateNewUsers>

    /**
     * type defaults to 2. Retrofit leaves each nullable field out of the form body when it is
     * null, so only the given guest details are posted.
     */
    @FormUrlEncoded
    @POST("api/incomingOrders.createReservation?format=json")
    fun createReservation(
        @Field("spot_id") spotId: String,
        @Field("phone") phone: String,
        @Field("table_id") tableId: String,
        @Field("duration") duration: String,
        @Field("guests_count") guestsCount: String,
        @Field("date_reservation") dateReservation: String,
        @Field("type") type: Int = 2,
        @Field("first_name") firstName: String? = null,
        @Field("last_name") lastName: String? = null,
        @Field("email") email: String? = null,
        @Field("sex") sex: String? = null,
        @Field("birthday") birthday: String? = null,
        @Field("address") address: String? = null,
        @Field("comment") comment: String? = null
    ): Single<ResponcePosterOrder>

    @GET("api/clients.getClientInfo?format=json")

    fun getUserInfoObservable(@Query("client_id") client_id: Int): Observable<UserInfo>

    /**
     * Same endpoint as getUserInfoObservable, but parsed into ResponseUserInfo and emitted through
     * an Observable.
     */
    @GET("api/clients.getClientInfo?format=json")
    fun getUserInfoSingle(@Query("client_id") client_id: Int): Observable<ResponseUserInfo>

    /**
     * This overload takes an Int id and an optional timezone. The overload further down takes a
     * String id and has no timezone. Both fix status=0 and type=clients in the path.
     */
    @GET("api/dash.getTransactions?status=0&type=clients")
    fun getMyOrders(
        @Query("id") id: Int,
        @Query("timezone") timezone: String? = null,
        @Query("date_from") date_from: String,
        @Query("date_to") date_to: String
    ): Observable<ResponseMyOrders>

    @FormUrlEncoded
    @POST("api/clients.updateClient?format=json")
    fun postEditProfile(
        @Field("client_name") client_name: String,
        @Field("client_id") client_id: Int,
        @Field("email") mEmail: String,
        @Field("birthday") mDbo: String,
        @Field("city") cityName: String
    ): Single<EditProfile>

    /**
     * Shares the updateClient endpoint with postEditProfile, but can also send card_number, bonus
     * and comment. Each of these is dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("api/clients.updateClient?format=json")
    fun updateClient(
        @Field("client_name") name: String,
        @Field("client_id") id: Int,
        @Field("email") email: String,
        @Field("birthday") dbo: String,
        @Field("city") cityName: String,
        @Field("card_number") cardNumber: String? = null,
        @Field("bonus") bonuses: String? = null,
        @Field("comment") comment: String? = null
    ): Single<EditProfile>

    /**
     * Posts only client_id and country to updateClient, so the other profile fields are not part
     * of this request.
     */
    @FormUrlEncoded
    @POST("api/clients.updateClient?format=json")
    fun postEditProfileGroup(
        @Field("client_id") client_id: Int,
        @Field("country") mCountry: String
    ): Single<EditProfile>

    /**
     * Same createClient endpoint as createClient above, but without card_number, and client_sex
     * has no default.
     */
    @FormUrlEncoded
    @POST("api/clients.createClient?format=json")
    fun addClient(
        @Field("client_name") client_name: String,
        @Field("phone") phone: String,
        @Field("client_sex") client_sex: Int,
        @Field("client_groups_id_client") client_groups_id_client: String,
        @Field("email") mEmail: String,
        @Field("birthday") mDbo: String,
        @Field("city") cityName: String
    ): Single<CreateNewUsers>

    @GET("api/dash.getTransactions?status=0&type=clients")
    fun getMyOrders(
        @Query("id") id: String,
        @Query("date_from") date_from: String,
        @Query("date_to") date_to: String
    ): Observable<ResponseMyOrders>

    /**
     * The relative path resolves against the base URL. On an instance from createTelegramApi it
     * becomes bot<token>/sendMessage, with text and chat_id added as query values.
     */
    @POST("sendMessage?&parse_mode=html")
    fun sendOrderTelegram(@Query("text") text: String, @Query("chat_id") chat_id: String): Single<Result>

    /**
     * The order object is serialized into the request body by the converter configured in
     * RetrofitUtil.getBaseJsonRetrofit.
     */
    @POST("api/incomingOrders.createIncomingOrder?format=json")
    fun postOrder(@Body rp: ResponsePostOrder): Single<ResponcePosterOrder>

    fun sendOrderTelegram(text: String, chatId: String, token: String): Single<Result>

    @GET("api/dash.getTransactionProducts?")
    fun getTransactionProducts(@Query("transaction_id") transaction_id: Int): Observable<TransactionProducts>

    /**
     * client_id and count go in the form body, while the token passed here is added to the URL as
     * a query value.
     */
    @FormUrlEncoded
    @POST("api/clients.changeClientBonus?format=json")
    fun changeUserBonuses(
        @Query("token") token: String,
        @Field("client_id") client_id: String,
        @Field("count") count: String
    ): Single<Result>

    @GET("api/incomingOrders.getTablesForReservation?format=json")
    fun getTablesForReservation(
        @Query("spot_id") spotId: String,
        @Query("duration") duration: String,
        @Query("guests_count") guestsCount: String,
        @Query("date_reservation") dateReservation: String
    ): Single<TablesReservationResponse>

    @GET("api/clients.getGroups?format=json")
    fun getGroups(): Single<GroupPosterResponse>

    /**
     * Returns the rules parsed into LoyaltyRules, one Response entry per rule.
     */
    @GET("api/clients.getLoyaltyRules?format=json")
    fun getLoyaltyRules(): Single<LoyaltyRules>

    @POST("bot{telegramToken}/sendMessage?&parse_mode=html")
    fun sendApplicationTelegram(@Query("text") text: String, @Query("chat_id") chat_id: String): Single<Result>

    companion object {
        // Name of the query parameter that the createApi interceptor adds to every outgoing URL.
        private const val QUERY_PARAMETER_TOKEN = "token"

        /**
         * Create API instance with default values from Contants
         */
        fun createApi(): APIInterfacePoster {
            // Resolves Constants from the Kodein container on every call, so each instance uses
            // the domain and token current at that moment.
            val Url: Constants = KodeinX.kodein.instance<Constants>()
            return createApi(Url.getDomain(), Url.getToken())
        }

        fun createApi(domain: String, token: String): APIInterfacePoster {
            // Rewrites each request URL to carry the token. For example,
            // api/menu.getCategories?format=json is sent as
            // api/menu.getCategories?format=json&token=<token>. addQueryParameter appends the
            // value, even if the URL already has one.
            val interceptor: Interceptor = Interceptor { chain ->
                val request = chain.request()
                val url = request.url.newBuilder()
                    .addQueryParameter(QUERY_PARAMETER_TOKEN, token)
                    .build()
                // Only the URL is replaced. The method, headers and body of the original request
                // are kept.
                chain.proceed(request.newBuilder().url(url).build())
            }

            // OkHttp runs application interceptors in the order they are added. The token
            // interceptor therefore runs first, and the logging interceptor receives the rewritten
            // request.
            val client = RetrofitUtil.getBaseClientBuilder()
                .addInterceptor(interceptor)
                .addInterceptor(KodeinX.kodein.instance<TelegramLogger>().loggingInterceptor)
                .build()

            // The domain becomes the base URL, and each annotated path here is resolved relative
            // to it.
            return RetrofitUtil.getBaseJsonRetrofit(domain, client).create(
                APIInterfacePoster::class.java
            )
        }

        fun createTelegramApi(token: String): APIInterfacePoster {
            // The token is part of the base URL path instead of being added by an interceptor. The
            // client is RetrofitUtil's default, because no client is passed in.
            return RetrofitUtil.getBaseJsonRetrofit("https://api.telegram.org/bot$token/")
                .create(APIInterfacePoster::class.java)
        }
    }
}
