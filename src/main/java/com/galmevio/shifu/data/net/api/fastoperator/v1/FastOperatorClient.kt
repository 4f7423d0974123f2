/*
 * Builds the Retrofit client for IFastOperatorApi as soon as an instance is constructed. The base
 * URL and an extra logging interceptor come from the Kodein container. Requests go through OkHttp
 * with 60-second timeouts, responses are decoded by FastOperatorConverterFactory, and calls return
 * RxJava2 types.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.fastoperator.converter.FastOperatorConverterFactory
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class FastOperatorClient {
    /**
     * Only build() assigns this, and init calls build(), so it is set before any caller can read
     * it.
     */
    lateinit var api: IFastOperatorApi

    /**
     * Property initializers run before the init block in declaration order, so both dependencies
     * are resolved before build() reads them.
     */
    private val constants: Constants = KodeinX.kodein.instance()
    private val telegramLogger: TelegramLogger = KodeinX.kodein.instance()

    init {
        build()
    }

    /**
     * Calling this again replaces api with a client built from the current constants.domainAPI.
     */
    fun build() {
        var httpClient = OkHttpClient.Builder()

        // NONE level keeps request and response contents, such as phone numbers and card data, out of logs.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.writeTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.addInterceptor(loggingInterceptor)
        // Application interceptors run in the order they are added, so this one runs after the
        // NONE-level interceptor.
        httpClient.addInterceptor(telegramLogger.getLoggingInterceptor())

        val retrofit = Retrofit.Builder()
            .baseUrl(constants.domainAPI)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(FastOperatorConverterFactory.create())
            .client(httpClient.build())
            .build()
        api = retrofit.create(IFastOperatorApi::class.java)
    }
}
