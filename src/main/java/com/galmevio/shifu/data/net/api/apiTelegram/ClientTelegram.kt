package com.galmevio.shifu.data.net.api.apiTelegram

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Telegram client once at construction, so api is non-null after init. The flag picks
 * the bot token used in every request URL.
 */
class ClientTelegram(isForOrder: Boolean) {

    var api: APIInterfacePoster? = null
        private set

    /**
     * Resolved from KodeinX when the object is built, so the Kodein graph must already be set up.
     */
    private val telegramLogger: TelegramLogger = KodeinX.kodein.instance()

    init {
        if (isForOrder) build(true) else build(false)
    }

    fun build(isForOrder: Boolean) {
        // Order messages go through the bot configured in the settings, everything else through the default bot
        val token =  if (isForOrder) Constants.instance.telegramSettings!!.token!! else "YOUR_TELEGRAM_BOT_TOKEN"
        val logging = HttpLoggingInterceptor()
        // NONE level keeps the messages, with the clients' names and phone numbers, and the token in
        // every URL out of logs.
        logging.level = HttpLoggingInterceptor.Level.NONE
        val httpClient: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(logging).addInterceptor(telegramLogger.loggingInterceptor)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl("${Constants.instance.app.telegramUrl ?: "https://api.telegram.org/"}bot$token/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
        api = retrofit.create<APIInterfacePoster>(APIInterfacePoster::class.java)
    }
}
