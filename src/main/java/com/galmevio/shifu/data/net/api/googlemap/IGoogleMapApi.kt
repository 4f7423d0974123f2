/*
 * Retrofit interface for reverse geocoding. getAddress sends the coordinates, key and language as
 * query parameters, and Gson maps the JSON reply onto GeocodeResponse and its nested classes.
 * createApi builds the interface on the base URL taken from Constants.
 */
package com.galmevio.shifu.data.net.api.googlemap

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** Google Geocoding API (the key is City.googleMapsApiKey). */
interface IGoogleMapApi {

    /** Reverse geocoding: latlng is "lat,lng". */
    @GET("maps/api/geocode/json")
    fun getAddress(@Query("latlng") latlng: String,
                   @Query("key") key: String,
                   @Query("language") language: String): Single<GeocodeResponse>

    class GeocodeResponse(val status: String?, val results: List<Result>?) {
        // SerializedName maps the API's snake_case keys. Every field is nullable, so a reply that
        // leaves out a key still parses.
        class Result(@SerializedName("formatted_address") val formattedAddress: String?,
                     @SerializedName("address_components") val addressComponents: List<AddressComponent>?)

        class AddressComponent(@SerializedName("long_name") val longName: String?,
                               @SerializedName("short_name") val shortName: String?,
                               val types: List<String>?)
    }

    companion object {
        private const val URL = "https://maps.googleapis.com/"

        /**
         * Falls back to URL only when googleMapsUrl is null.
         */
        fun createApi(): IGoogleMapApi = RetrofitUtil.getBaseJsonRetrofit(Constants.instance.app.googleMapsUrl ?: URL).create(IGoogleMapApi::class.java)
    }
}
