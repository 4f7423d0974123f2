/*
 * Builds the Retrofit proxy for IFastOperatorApi when the object is created. An OkHttp client with
 * both interceptors is combined with the configured domain, the RxJava2 call adapter and the
 * FastOperator converter.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v2

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.fastoperator.converter.FastOperatorConverterFactory
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class FastOperatorClient {

    /**
     * Resolved from the global Kodein container. The cast throws if that object is not a
     * KodeinAwareBase.
     */
    private val constants: Constants =
        (KodeinX.kodein as KodeinAwareBase).kodein.instance<Constants>()

    private val telegramLogger: TelegramLogger =
        (KodeinX.kodein as KodeinAwareBase).kodein.instance()

    /**
     * Set by build(). Calling build() again replaces it with a newly built client.
     */
    lateinit var api: IFastOperatorApi

    /**
     * Runs after the two properties above have been resolved, because Kotlin runs initializers and
     * init blocks in declaration order.
     */
    init {
        build()
    }

    fun build() {

        val interceptor = HttpLoggingInterceptor()
        // NONE level keeps request and response contents, such as phone numbers and card data, out of logs.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        val client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(telegramLogger.loggingInterceptor)
            .build()

        val retrofit = Retrofit
            .Builder()
            .baseUrl(constants.domainAPI)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(FastOperatorConverterFactory.create())
            .client(client)
            .build()

        api = retrofit.create(IFastOperatorApi::class.java)
    }

}
