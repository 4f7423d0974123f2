/*
 * Retrofit interface for a remote service. Every call takes its full target address as an @Url
 * argument, so the caller picks the endpoint for each request and no path is fixed in the
 * annotations. Each method returns an RxJava Single that emits either one decoded response or an
 * error.
 */
package com.galmevio.shifu.data.net.api.servio

import com.galmevio.shifu.data.net.api.servio.entities.AuthenticateBody
import com.galmevio.shifu.data.net.api.servio.entities.AuthenticateResponse
import com.galmevio.shifu.data.net.api.servio.entities.CheckAddressBody
import com.galmevio.shifu.data.net.api.servio.entities.CheckAddressResponse
import com.galmevio.shifu.data.net.api.servio.entities.GetCitiesAndStreetsResponse
import com.galmevio.shifu.data.net.api.servio.entities.GetCitiesResponse
import com.galmevio.shifu.data.net.api.servio.entities.GetDeliveryTerminalsResponse
import com.galmevio.shifu.data.net.api.servio.entities.GetStreetsResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ServioApi {
    /**
     * Posts an AuthenticateBody. The reply carries the Token and session fields that later calls
     * may need.
     */
    @POST
    fun authenticate(@Url url: String, @Body authenticateBody: AuthenticateBody)
            : Single<AuthenticateResponse>

    @GET
    fun getCitiesAndStreets(@Url url: String)
    : Single<GetCitiesAndStreetsResponse>

    @GET
    fun getCities(@Url url: String)
            : Single<GetCitiesResponse>

    /**
     * Posts a city, street and house to be checked.
     */
    @POST
    fun checkAddress(@Url url: String, @Body checkAddressBody: CheckAddressBody)
    : Single<CheckAddressResponse>

    @GET
    fun getDeliveryTerminals(@Url url: String)
            : Single<GetDeliveryTerminalsResponse>

    @GET
    fun getStreets(@Url url: String)
            : Single<GetStreetsResponse>
}
