/*
 * Declares the Retrofit endpoints for the iiko service and builds the client that calls them. Each
 * endpoint takes its target through @Url, so callers build the path and query themselves; Retrofit
 * resolves it against the base URL set in createApi, and an absolute URL replaces that base.
 * createApi plugs in a Gson instance with two custom deserializers, so loyalty Condition and
 * Action objects get typed settings. Results arrive as RxJava Observable or Single streams.
 * convertOldAddressToNewAddress maps the older posting Address model onto IikoOrder.Address.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface

import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galmevio.shifu.data.net.api.iikoAPI.entities.CalculateCheckInResponse
import com.galmevio.shifu.data.net.api.iikoAPI.entities.DeliveryRestriction
import com.galmevio.shifu.data.net.api.iikoAPI.entities.IikoOrder
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.Action
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.BaseAction
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.BaseCondition
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.Condition
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.GuestCategoryCondition
import com.galmevio.shifu.data.net.api.iikoAPI.entities.Program.OrderPercentDiscountAction
import com.galmevio.shifu.data.net.api.iikoAPI.entities.RefillBalanceRequest
import com.galmevio.shifu.data.net.api.iikoAPI.entities.ResponseCheckOrderToIiko
import com.galmevio.shifu.data.net.api.iikoAPI.entities.StopList
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko.CreateOrUpdateUserIiko
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductsIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceIikoHistoryOrdersUser.IikoHistoryOrdersUser
import com.galmevio.shifu.domain.model.iiko.pojo.ResponcePostOrderToIiko.ResponceAddOrderToIiko
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser.ResponseUserIiko
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable
import io.reactivex.Single

import java.lang.reflect.Type
import java.util.ArrayList

import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface APIIikoInterface {

    @GET
    fun getIikoHistoryOrdersUserObservable(@Url url: String): Observable<IikoHistoryOrdersUser>

    @GET
    fun getProductListIikoObservable(@Url url: String): Observable<ProductsIiko>

    @POST
    fun createOrUpdateUserObservable(@Url url: String, @Body rp: CreateOrUpdateUserIiko): Single<String>

    @GET
    fun getUserIikoObservable(@Url url: String): Observable<ResponseUserIiko>

    /**
     * Declared as Single<Any>, so Gson parses whatever JSON comes back without a dedicated model.
     */
    @POST
    fun refillBalance(@Url url: String, @Body request: RefillBalanceRequest): Single<Any>

    @GET
    fun getDeliveryRestriction(@Url url: String): Single<DeliveryRestriction>

    @GET
    fun getStreetsListIikoObservable(@Url url: String): Single<List<StreetsIiko>>

    @GET
    fun getToken(@Url url: String): Single<String>

    @GET
    fun getIikoGetUserTokenObservable(@Url url: String): Observable<String>

    @GET
    fun getDeliveryStopList(@Url url: String): Single<StopList.Response>

    @GET
    fun getPrograms(@Url url: String): Single<List<Program>>

    @POST
    fun checkOrder(@Url url: String, @Body order: IikoOrder): Single<ResponseCheckOrderToIiko>

    @POST
    fun calculateCheckIn(@Url url: String, @Body order: IikoOrder): Single<CalculateCheckInResponse>

    @POST
    fun postOrder(@Url url: String, @Body order: IikoOrder): Observable<ResponceAddOrderToIiko>

    fun getProductListIiko(
            access_token: String
            , cityPoints: ArrayList<DeliveryId>
            , org_id: String
    ): Observable<Product>

    companion object {

        // The adapters are keyed by the exact Condition and Action types. Any Condition or Action
        // found in a parsed response body goes through them, not through Gson's reflection.
        private val gson = GsonBuilder()
                .registerTypeAdapter(ActionTypeAdapter.TYPE, ActionTypeAdapter())
                .registerTypeAdapter(ConditionTypeAdapter.TYPE, ConditionTypeAdapter())
                .create()

        // domainAPI is read from the Kodein container on every call, so each call builds a new
        // Retrofit client with the base URL current at that moment.
        fun createApi(): APIIikoInterface =
                RetrofitUtil.getBaseJsonRetrofit(
                    baseUrl = KodeinX.kodein.instance<Constants>().domainAPI,
                    converterFactory = GsonConverterFactory.create(gson))
                    .create(APIIikoInterface::class.java)

        // City and street are passed by position and the rest by name. Only these six fields are
        // copied into the new address.
        fun convertOldAddressToNewAddress(address: Address): IikoOrder.Address {
            return IikoOrder.Address(
                    address.city,
                    address.street,
                    home = address.home,
                    apartment = address.apartment,
                    floor = address.floor,
                    entrance = address.entrance
            )
        }
    }

    private class ConditionTypeAdapter : JsonDeserializer<Condition> {

        /**
         * This is a plain Gson without the registered adapters. It parses only the inner settings
         * string, so that parse never re-enters this adapter.
         */
        private val gson = Gson()

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Condition {
            // A null element fails at json!!. A missing id, checkSum or typeName makes get return
            // null, and the asString call then throws. Each condition object must carry all three
            // as string values.
            val id = json!!.asJsonObject.get("id").asString
            val checksum = json.asJsonObject.get("checkSum").asString
            val typeName = json.asJsonObject.get("typeName").asString

            var settings: BaseCondition? = null
            // Typed settings are built only for this exact typeName; any other condition keeps
            // settings null but keeps its typeName. The settings value is read with asString, so
            // it must be a JSON document encoded as a string, such as "{\"a\":1}", which is then
            // parsed a second time.
            if (typeName == "LoyaltyProgramEngine.Conditions.GuestCategoryCondition") {
                settings = gson.fromJson(json.asJsonObject.get("settings").asString, GuestCategoryCondition::class.java)
            }

            return Condition(checksum, id, settings, typeName)
        }

        companion object {

            /**
             * This Type is the key passed to registerTypeAdapter above, so it must match Condition
             * exactly.
             */
            val TYPE = object : TypeToken<Condition>() {

            }.type!!
        }
    }

    /**
     * This adapter follows the same steps as ConditionTypeAdapter, but for loyalty actions.
     */
    private class ActionTypeAdapter : JsonDeserializer<Action> {

        private val gson = Gson()

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Action {
            // This has the same rule as for conditions: a null element, or a missing id, checkSum
            // or typeName, throws here instead of producing a partial Action.
            val id = json!!.asJsonObject.get("id").asString
            val checksum = json.asJsonObject.get("checkSum").asString
            val typeName = json.asJsonObject.get("typeName").asString

            var settings: BaseAction? = null
            // Only percent-discount actions get parsed settings; every other action type is
            // returned with settings null. Their settings string is decoded a second time, as with
            // conditions.
            if (typeName == "LoyaltyProgramEngine.Actions.OrderPercentDiscountAction") {

                settings = gson.fromJson(json.asJsonObject.get("settings").asString, OrderPercentDiscountAction::class.java)
            }

            return Action(checksum, id, settings, typeName)
        }

        companion object {

            /**
             * This is the registration key for ActionTypeAdapter in the shared gson builder.
             */
            val TYPE = object : TypeToken<Action>() {

            }.type!!
        }
    }
}
