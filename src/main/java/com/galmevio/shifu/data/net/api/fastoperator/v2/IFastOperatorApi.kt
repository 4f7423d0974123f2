package com.galmevio.shifu.data.net.api.fastoperator.v2

import com.galmevio.shifu.data.net.api.fastoperator.v2.entities.CreateCustomerResponse
import com.galmevio.shifu.data.net.api.fastoperator.v2.entities.GetCardResponse
import com.galmevio.shifu.data.net.api.fastoperator.v2.entities.GetCustomerResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The second-generation FastOperator calls (customer and loyalty card); their replies are "xml"
 * elements, and XML requests go as the form field XML, as in v1.
 */
interface IFastOperatorApi {

    /**
     * The only GET here: login and phone go in the query string, not as XML.
     */
    @GET("GetCustomer")
    fun getCustomer(@Query("Login") login: String,
                    @Query("Phone") phone: String
    ): Single<GetCustomerResponse>

    @FormUrlEncoded
    @POST("GetCard")
    fun getCard(@Field("XML") xml: String): Single<GetCardResponse>

    /**
     * Posts to EditCustomer. Success shows as a non-empty Result in CreateCustomerResponse.
     */
    @FormUrlEncoded
    @POST("EditCustomer")
    fun createCustomer(@Field("XML") xml: String): Single<CreateCustomerResponse>
}
