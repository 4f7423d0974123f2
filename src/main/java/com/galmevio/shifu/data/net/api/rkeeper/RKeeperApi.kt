/*
 * Defines the Retrofit client for an XML interface where every request is a POST of an RkQuery
 * body to one path, and the body decides which data comes back. createApi builds an OkHttp client
 * with a custom trust manager, TLS or cleartext connection specs and a Basic-auth authenticator,
 * then binds it to the XML Retrofit instance at the configured domain. Menu calls default to fixed
 * queries, while order calls need a caller-built query.
 */
package com.galmevio.shifu.data.net.api.rkeeper

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.rkeeper.pojo.CreateOrderResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.MenuResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.ModifiersResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.ModifiersShamesResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.PricesResponse
import com.galmevio.shifu.data.net.api.rkeeper.pojo.RkQuery
import com.galmevio.shifu.data.utils.CleanX509TrustManager
import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.http.Body
import retrofit2.http.POST

interface RKeeperApi {

    companion object {

        const val PHOTO_SERVER_URL = "http://photo.example/photo/rkeeper/"

        const val SPECIES_DISH = "psDish"
        const val STATUS_ACTIVE = "rsActive"


        fun createApi(): RKeeperApi {
            val trustManager = CleanX509TrustManager()
            val sslContext = SSLContext.getInstance("SSL")
            // Null key managers mean no client certificate is offered; the same trust manager is
            // also passed to sslSocketFactory below, as OkHttp requires.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

            val client = RetrofitUtil.getBaseClientBuilder()
                    .sslSocketFactory(sslContext.socketFactory, trustManager)
                    .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT)) // cleartext for an http:// address in the settings
                    .authenticator(object : Authenticator {
                        // OkHttp calls this after an authentication challenge and repeats the
                        // original request with a Basic header, e.g. login "a" and password "b"
                        // give "Basic YTpi".
                        override fun authenticate(route: Route?, response: Response): Request {
                            // Credentials are read from Constants on each challenge, so changed
                            // settings apply without rebuilding the client.
                            val login = KodeinX.kodein.instance<Constants>().login
                            val password = KodeinX.kodein.instance<Constants>().password
                            return response.request.newBuilder()
                                    .header("Authorization", Credentials.basic(login, password))
                                    .build()
                        }
                    }).build()

            // The base URL is read only once here, so a changed domain needs a new createApi call.
            val url = KodeinX.kodein.instance<Constants>().domainAPI
            return RetrofitUtil.getBaseXmlRetrofit(url, client).create(RKeeperApi::class.java)

        }
    }


    /**
     * The default body lets Kotlin callers omit the query; all these calls hit the same path and
     * differ only by body.
     */
    @POST("xmlinterface.xml")
    fun getCategories(@Body query: RkQuery = RkQuery.GROUPS_QUERY): Single<MenuResponse>

    @POST("xmlinterface.xml")
    fun getProducts(@Body query: RkQuery = RkQuery.PRODUCTS_QUERY): Single<MenuResponse>

    @POST("xmlinterface.xml")
    fun getModifiers(@Body query: RkQuery = RkQuery.MODIFIERS_QUERY): Single<ModifiersResponse>

    @POST("xmlinterface.xml")
    fun getPrices(@Body query: RkQuery = RkQuery.PRICES_QUERY): Single<PricesResponse>

    @POST("xmlinterface.xml")
    fun getModifiersShames(@Body query: RkQuery = RkQuery.MOD_SHAMES_QUERY): Single<ModifiersShamesResponse>

    /**
     * Both order calls take a caller-built query and parse the same response type.
     */
    @POST("xmlinterface.xml")
    fun createOrder(@Body query: RkQuery): Single<CreateOrderResponse>

    @POST("xmlinterface.xml")
    fun saveOrder(@Body query: RkQuery): Single<CreateOrderResponse>



}
