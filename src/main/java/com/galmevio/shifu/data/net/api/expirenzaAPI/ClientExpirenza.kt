/*
 * Sets up HTTP access to the Expirenza API. One OkHttpClient with 60-second timeouts and a logging
 * interceptor backs a Retrofit instance that uses RxJava2 call adapters and Gson JSON conversion.
 * apiExpirenza turns ExpirenzaInterface into callable requests.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ClientExpirenza {


    /**
     * Must stay declared before client, because property initializers run in order and client
     * reads this field.
     */
    var mTelegramLogger: TelegramLogger = KodeinX.kodein.instance()

    private val client: OkHttpClient = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(mTelegramLogger.getLoggingInterceptor())
            .build()


    /**
     * Custom getter, so each access rebuilds Retrofit and rereads expirenzaUrl. When that URL is
     * null, the fixed fallback URL is used.
     */
    private val retrofit get() = Retrofit.Builder()
            .baseUrl(Constants.instance.app.expirenzaUrl ?: "https://dashboard.expirenza.com/api/mailing/rate/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

    val apiExpirenza: ExpirenzaInterface get() = retrofit.create(ExpirenzaInterface::class.java)


}
