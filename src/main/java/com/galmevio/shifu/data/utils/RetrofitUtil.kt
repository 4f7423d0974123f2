/*
 * Builds Retrofit instances on one OkHttp set-up. getBaseJsonRetrofit adds RxJava2 call adapters
 * and a Gson converter unless another converter factory is passed. getBaseXmlRetrofit reuses it
 * with a Simple XML converter.
 */
package com.galmevio.shifu.data.utils

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.util.concurrent.TimeUnit

/** The Retrofit and OkHttp set-up shared by the back ends' APIs. */
object RetrofitUtil {

    /**
     * Each call returns a new builder with 30-second connect and read timeouts, so interceptors
     * added by one caller stay out of other clients.
     */
    fun getBaseClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

    /**
     * When no client is passed, a fresh one is built from the base builder on each call.
     */
    fun getBaseJsonRetrofit(baseUrl: String, client: OkHttpClient = getBaseClientBuilder().build(),
                            converterFactory: Converter.Factory = GsonConverterFactory.create()): Retrofit =
            Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(converterFactory)
                    .build()

    /**
     * The suppression covers the deprecated SimpleXmlConverterFactory.
     */
    @Suppress("DEPRECATION")
    fun getBaseXmlRetrofit(url: String, client: OkHttpClient = getBaseClientBuilder().build()): Retrofit =
            getBaseJsonRetrofit(url, client, SimpleXmlConverterFactory.create())

    /** Adds the given headers to every request. */
    fun createAddHeaderInterceptor(vararg headers: Pair<String, String>) = Interceptor { chain ->
        val request = chain.request().newBuilder()
        // header() replaces any earlier value with the same name, so a repeated name keeps its
        // last pair.
        headers.forEach { request.header(it.first, it.second) }
        chain.proceed(request.build())
    }
}
