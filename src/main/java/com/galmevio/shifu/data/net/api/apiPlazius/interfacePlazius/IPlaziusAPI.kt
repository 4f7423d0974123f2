/*
 * Retrofit calls to the Plazius loyalty service. getToken supplies the access_token that the other
 * two calls need. getBonuses finds the customer by phone, and the customer's id then goes into
 * getBonusInformation as customer_id.
 */
package com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius

import com.galmevio.shifu.data.net.api.apiPlazius.responses.BonusInformationResponse
import com.galmevio.shifu.data.net.api.apiPlazius.responses.PlaziusCustomer
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** Plazius loyalty service: a token, the customer's bonuses by phone, and the bonus terms. */
interface IPlaziusAPI {

    /** The token comes back as a JSON string. */
    @GET("auth/access_token")
    fun getToken(@Query("user_id") userId: String, @Query("user_secret") password: String): Observable<String>

    /**
     * Gives one PlaziusCustomer holding the id and the bonus balance, and needs a token from
     * getToken.
     */
    @GET("customers/get_customer_by_phone")
    fun getBonuses(@Query("access_token") token: String, @Query("organization") organization: String,
                   @Query("phone") phone: String): Observable<PlaziusCustomer>

    /**
     * customerId is the id taken from the getBonuses reply.
     */
    @GET("customers/get_bonus_information")
    fun getBonusInformation(@Query("access_token") token: String, @Query("organization") organization: String,
                            @Query("customer_id") customerId: String): Single<BonusInformationResponse>

    companion object {
        // The base URL is read from Constants on each call, so a client built before plaziusUrl
        // was set keeps the old value.
        fun createApi(): IPlaziusAPI =
                RetrofitUtil.getBaseJsonRetrofit(Constants.getInstance().plaziusUrl).create(IPlaziusAPI::class.java)
    }
}
