/*
 * Retrofit client for a license service that returns a license id for an anchor string. Callers
 * build the anchor and the usr header with the companion helpers, then call getLicenseIdByAnchor
 * on the API that createApi returns.
 */
package com.galmevio.shifu.data.net.api.rkeeper

import android.util.Base64
import com.galmevio.shifu.data.utils.Md5Util
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import java.util.Locale
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface UcsApi {


    @GET("GetLicenseIdByAnchor")
    fun getLicenseIdByAnchor(@Query("anchor") anchor: String,
                             @Header("usr") usr: String): Single<Map<String, String>>


    companion object {

        private const val URL = "https://l.ucs.ru/ls5api/api/License/"

        fun createApi(): UcsApi {
            // Uses the configured license URL when it is non-null, otherwise the built-in URL.
            return RetrofitUtil.getBaseJsonRetrofit(Constants.getInstance().app.ucsLicenseUrl ?: URL).create(UcsApi::class.java)
        }


        //example 6:authorizationGuid#restaurantCode/17
        fun createAnchor(productGuid: String, restCode: String) = "6:$productGuid#$restCode/17"

        fun createUsr(userName: String, password: String, token: String): String {
            // Joins the user name and two lowercased MD5 hashes with semicolons, using Locale.ROOT
            // so lowercasing does not depend on the device locale.
            val s = userName + ";" + Md5Util.md5(userName + password).lowercase(Locale.ROOT) + ";" + Md5Util.md5(token).lowercase(Locale.ROOT)
            val bytes = s.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the Base64 text on one line, because a header value cannot contain
            // line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }

}
