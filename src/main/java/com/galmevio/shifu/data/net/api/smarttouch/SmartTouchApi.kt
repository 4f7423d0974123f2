/*
 * Declares a Retrofit service for a remote point-of-sale backend that reads price lists, orders,
 * order items, guests and product photos, and creates guests, order headers, order items and
 * cards. createApi builds the implementation from the url, login and password of the Constants
 * instance in the Kodein container, so that binding must exist first. Each call returns an RxJava
 * Single.
 */
package com.galmevio.shifu.data.net.api.smarttouch

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateCardRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateOrderItemRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateOrderRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.CreateUserRequest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Guest
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Order
import com.galmevio.shifu.data.net.api.smarttouch.pojo.OrderItem
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Product
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Query
import com.galmevio.shifu.data.net.api.smarttouch.pojo.Result
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Single

import okhttp3.Credentials
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SmartTouchApi {
    @GET("webapi/func_call/pos_price_list_new")
    fun getMenu(): Single<Product.ProductsResponse>

    /**
     * Queries are POSTed with a Query body instead of GET parameters, and the last path segment
     * picks the object type.
     */
    @POST("webapi/object/query_new/orders")
    fun getOrders(@Body query: Query): Single<Order.OrdersResponse>

    @POST("webapi/object/query_new/order_items")
    fun getOrderItems(@Body query: Query): Single<OrderItem.OrderItemResponse>

    /**
     * The body is raw image bytes, not JSON, so callers read it themselves and must close it.
     */
    @GET("dictionary/menu/photoItem/{photo_id}")
    fun getProductPhoto(@Path("photo_id") photoId: String): Single<ResponseBody>

    @GET("webapi/func_call/guests_list")
    fun getUsers(): Single<Guest.GuestsResponse>

    /**
     * Create calls return a generic Result rather than the created object.
     */
    @POST("webapi/object/guests")
    fun createUser(@Body request: CreateUserRequest): Single<Result>

    @POST("webapi/object/orders")
    fun setOrderHeader(@Body request: CreateOrderRequest): Single<Result>

    @POST("webapi/object/order_items")
    fun setOrderItem(@Body request: CreateOrderItemRequest): Single<Result>

    @POST("webapi/object/cards")
    fun createUserCard(@Body request: CreateCardRequest) : Single<Result>

    companion object {
        // Pattern has a literal T and no time zone or milliseconds.
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
        const val SUCCESS_RESPONSE = "ok"
        fun createApi() : SmartTouchApi {
            // Every request carries HTTP basic auth built from the configured login and password
            val credential = Credentials.basic(KodeinX.kodein.instance<Constants>().login, KodeinX.kodein.instance<Constants>().password)
            // Each createApi call builds a new client and Retrofit instance, so callers should
            // keep and reuse the returned api.
            val client = RetrofitUtil.getBaseClientBuilder()
                .addInterceptor(RetrofitUtil.createAddHeaderInterceptor("Content-Type" to "application/json", "Authorization" to credential))
                .build()
            // Paths above have no leading slash, so Retrofit appends them to the base url's path,
            // which must end with a slash.
            val retrofit =  RetrofitUtil.getBaseJsonRetrofit(
                KodeinX.kodein.instance<Constants>().url, client
            )
            return retrofit.create(SmartTouchApi::class.java)
        }

        // Mirrors getProductPhoto's path for image loaders outside Retrofit; photoId 42 gives url
        // + "dictionary/menu/photoItem/42", which relies on url ending with a slash.
        fun createPhotoUrl(photoId: Long) : String =  KodeinX.kodein.instance<Constants>().url + "dictionary/menu/photoItem/" + photoId
    }
}
