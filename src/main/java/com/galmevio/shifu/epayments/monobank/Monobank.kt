/*
 * Builds an HTTP client for the invoice API and exposes its two calls with thread switching
 * applied. The constructor sets up OkHttp with 60-second timeouts and two interceptors, then
 * generates the MonobankInterface implementation that both overrides delegate to. Each returned
 * Single sends its request on the io scheduler and delivers its result or error on the Android
 * main thread. The class implements the same interface it wraps, so callers get the scheduled
 * version in place of the raw Retrofit one.
 */
package com.galmevio.shifu.epayments.monobank

import com.github.salomonbrys.kodein.TT
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.epayments.monobank.entities.CheckStatusResponse
import com.galmevio.shifu.epayments.monobank.entities.CreateInvoiceResponse
import com.galmevio.shifu.epayments.monobank.entities.MonobankBody
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class Monobank : MonobankInterface {
    /**
     * Resolved from the Kodein container during construction, before the init block below reads
     * its interceptor.
     */
    private val telegramLogger = KodeinX.kodein.Instance(TT(TelegramLogger::class.java), null)

    private val api: MonobankInterface

    init {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.monobank.ua/api/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())

        val client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Body-level logging would otherwise print the X-Token header, which carries the merchant
        // token.
        interceptor.redactHeader("X-Token")
        client.addInterceptor(interceptor)

        client.addInterceptor(telegramLogger.loggingInterceptor)

        api = retrofit
                .client(client.build())
                .build()
                .create(MonobankInterface::class.java)
    }

    override fun createInvoice(token: String, monobankBody: MonobankBody): Single<CreateInvoiceResponse> {
        // subscribeOn keeps the network call off the caller's thread, and observeOn lets
        // subscribers touch views directly.
        return api.createInvoice(token, monobankBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    override fun checkStatus(token: String, invoiceId: String): Single<CheckStatusResponse> {
        return api.checkStatus(token, invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
