/*
 * Declares the Retrofit calls for delivery-service clients, client contacts and streets, and for
 * saving a delivery order; each call returns an RxJava Single. createApi builds the
 * implementation. Its OkHttp client first attaches the sid pair through RetrofitUtil and then
 * rewrites the base address of each request. Replies are read through the delivery converter
 * factory. The sid is read from the Kodein Constants once per createApi call, and the address is
 * read on every request.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.rkeeper.delivery.converter.RKeeperDeliveryConverterFactory
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.Client
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.CreateClientRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.UpdateClientContactRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.UpdateClientRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.CreateOrderRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.CreateOrderResponse
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.street.Street
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Every CRM call sends the restaurant id as the objectId query parameter; only saveDeliveryOrder
 * has no objectId.
 */
interface DlvUcsApi {
    @POST("crm/Clients")
    fun createClient(@Query("objectId") restaurantId: Long, @Body request: CreateClientRequest): Single<Client>

    @GET("crm/Clients")
    fun getClientById(@Query("Id") clientId: String, @Query("objectId") restaurantId: Long): Single<Client>

    @PUT("crm/Clients")
    fun updateClient(@Query("clientId") clientId: String,
                     @Query("objectId") restaurantId: Long,
                     @Body updateClientRequest: UpdateClientRequest): Single<Client>

    /**
     * The new contact uses the Contact type nested in CreateClientRequest, and the reply is the
     * whole Client rather than just the contact.
     */
    @POST("crm/Clients/Contacts")
    fun createClientContact(@Query("clientId") clientId: String,
                            @Query("objectId") restaurantId: Long,
                            @Body clientContact: CreateClientRequest.Contact): Single<Client>

    @PUT("crm/Clients/Contacts")
    fun updateClientContact(@Query("clientId") clientId: String,
                            @Query("contactId") contactId: String,
                            @Query("objectId") restaurantId: Long,
                            @Body updateClientContactRequest: UpdateClientContactRequest): Single<Client>

    @GET("crm/Streets")
    fun getStreets(@Query("cityId") cityId: String,
                   @Query("objectId") restaurantId: Long): Single<List<Street>>

    @POST("savedeliveryorder")
    fun saveDeliveryOrder(@Body request: CreateOrderRequest): Single<CreateOrderResponse>

    companion object {

        private const val URL = "https://dlv.ucs.ru/api/v1/"
        private const val QUERY_PARAMETER_SID = "sid"

        // The default sid is read when createApi runs, so an instance keeps it even if Constants
        // changes later; a new sid needs a new instance.
        fun createApi(sid: String = KodeinX.kodein.instance<Constants>().dlvUcsSID): DlvUcsApi {
            val baseHeaderInterceptor = RetrofitUtil.createAddHeaderInterceptor(Pair(QUERY_PARAMETER_SID, sid))
            // The second interceptor replaces the constant base with app.dlvUcsUrl, or keeps the
            // constant when that value is null. Only the prefix is swapped, so the configured
            // address is joined directly to a path such as crm/Streets and needs a trailing slash.
            val baseOkHttpClient = RetrofitUtil.getBaseClientBuilder()
                    .addInterceptor(baseHeaderInterceptor)
                    // the settings' address of the delivery server, read at each request
                    .addInterceptor { it.proceed(it.request().newBuilder().url(it.request().url.toString().replace(URL, KodeinX.kodein.instance<Constants>().app.dlvUcsUrl ?: URL)).build()) }
                    .build()
            val converterFactory = RKeeperDeliveryConverterFactory.create()
            // Routes resolve against the constant base, which is the text the rewrite interceptor
            // looks for.
            val retrofit = RetrofitUtil.getBaseJsonRetrofit(URL, baseOkHttpClient, converterFactory)
            return retrofit.create<DlvUcsApi>(DlvUcsApi::class.java)
        }

    }

}
