/*
 * Declares a Retrofit service for a remote ordering API and a factory that builds it with a
 * lenient Gson. Each endpoint is a POST whose full URL the caller passes through @Url, so the base
 * URL from the injected Constants applies only to relative values. Except for getToken, every
 * annotated endpoint sends the caller's token as the Authorization header. Responses arrive as
 * RxJava Single or Observable, and all bodies go through the shared Gson, whose adapters turn
 * nulls and unparsable numbers into zero instead of failing.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface

import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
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
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface APIIikoTransportInterface {
    @POST
    fun getDeliveryRestriction(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body organizationIds: OrganizationIdsBody
    ): Single<IikoTransportDeliveryRestriction>

    /**
     * This is the only call without an Authorization header, so it can be made before any token is
     * held.
     */
    @POST
    fun getToken(
        @Url url: String,
        @Body apiLogin: GetTokenBody
    ): Single<IikoTransportToken>

    @POST
    fun getPrograms(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body organizationId: OrganizationIdBody
    ): Single<IikoTransportPrograms>

    @POST
    fun getStopList(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body organizationIds: OrganizationIdsBody
    ): Single<IikoTransportStopList>

    /**
     * When callers omit the body, Kotlin fills in an empty JSON object with a UTF-8 JSON media
     * type before the call reaches Retrofit.
     */
    @POST
    fun getOrganisations(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: RequestBody = RequestBody.create(
            "application/json; charset=UTF-8".toMediaTypeOrNull(),
            "{}"
        )
    ): Single<IikoTransportOrganisations>


    /**
     * Menu, user, history and order creation return Observable rather than Single; from Retrofit
     * it emits one response and then completes.
     */
    @POST
    fun getMenu(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body organizationId: OrganizationIdBody
    ): Observable<IikoTransportMenu>

    @POST
    fun getUser(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: GetUserBody
    ): Observable<IikoTransportUser>

    @POST
    fun getOrdersHistory(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: GetOrdersHistoryBody
    ): Observable<IikoTransportHistory>

    @POST
    fun createOrUpdateUser(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: CreateOrUpdateUserBody
    ): Single<CreateOrUpdateUserResponse>


    @POST
    fun getStreetsByCity(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: GetStreetsByCityBody
    ): Single<IikoTransportStreets>

    @POST
    fun calculateCheckIn(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body order: CalculateCheckinBody
    ): Single<IikoTransportCalculateCheckin>

    @POST
    fun checkOrder(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: CheckOrderBody
    ): Single<IikoTransportCheckOrderResponse>

    @POST
    fun addCategoryForCustomer(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: AddCategoryForCustomerBody
    ): Single<Boolean?>


    @POST
    fun createOrderOrDelivery(
        @Header("Authorization") token: String,
        @Url url: String,
        @Body body: CreateOrderBody
    ): Observable<IikoTransportCreateOrderResponse>


    fun getProductList(
        access_token: String,
        cityPoints: ArrayList<DeliveryId>,
        org_id: OrganizationIdBody
    ) : Observable<Product>


    companion object {
        // Shared by every API that createApi builds. Double::class.java and Int::class.java are
        // the primitive double and int classes, so these adapters cover non-null Kotlin Double and
        // Int fields, while nullable ones map to boxed types and keep Gson's default handling.
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
            .registerTypeAdapter(Int::class.java, IntegerTypeAdapter()).create()

        // Builds a new Retrofit proxy on each call and reads Constants from the global Kodein
        // container at that moment, so the container must already be set up.
        fun createApi(): APIIikoTransportInterface {
            return RetrofitUtil.getBaseJsonRetrofit(
                KodeinX.kodein.instance<Constants>().domainAPI,
                converterFactory = GsonConverterFactory.create(gson)
            ).create(
                APIIikoTransportInterface::class.java
            )
        }

        class DoubleTypeAdapter : TypeAdapter<Double>() {
            override fun write(out: JsonWriter?, value: Double?) {
                // With a null writer nothing is written, and a null value is written as 0.0, so
                // serialised JSON never holds null here.
                if (out != null) {
                    out.value(value ?: 0.0)
                }
            }

            override fun read(reader: JsonReader?): Double? {
                // The null token must be consumed with nextNull before returning; otherwise the
                // reader stays on it and the next read fails.
                if (reader?.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return 0.0
                }
                // nextString returns both JSON strings and numbers as text, so 12.5 and "12.5"
                // both give 12.5, while "abc" lands in the catch and gives 0.0.
                val stringValue = reader?.nextString()
                // A null reader leaves stringValue null, which also yields 0.0.
                return if (stringValue == null) 0.0
                else try {
                    stringValue.toDouble()
                } catch (ignored: NumberFormatException) {
                    0.0
                }
            }

        }

        // Works like DoubleTypeAdapter for integers, but also accepts decimal text.
        class IntegerTypeAdapter : TypeAdapter<Int>() {
            override fun write(out: JsonWriter?, value: Int?) {
                if (out != null) {
                    out.value(value ?: 0)
                }
            }

            override fun read(reader: JsonReader?): Int {
                if (reader?.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return 0
                }
                val stringValue = reader?.nextString()
                var result: Int = 0
                try {
                    // Integer text such as "42" parses here, while "42.7" throws and falls through
                    // to the decimal parse. orEmpty turns the null from a null reader into "",
                    // which fails both parses and leaves 0.
                    result = stringValue.orEmpty().toInt()
                } catch (ignored: NumberFormatException) {
                    // Fake Int value
                    try {
                        // Decimal text is truncated toward zero, so "42.7" gives 42 and "-3.9"
                        // gives -3. Values beyond Int range saturate, so "3e10" gives
                        // Int.MAX_VALUE.
                        result = stringValue.orEmpty().toDouble().toInt()
                    } catch (ignored: NumberFormatException) {
                    }
                }
                // Text that neither parse accepts, such as "abc", returns the initial 0.
                return result
            }
        }
    }


}
