/*
 * Wraps a Retrofit instance whose OkHttp client adds Basic authorization to every request, then
 * moves each call to the io scheduler with replies on the main thread.
 */
package com.galmevio.shifu.epayments.yandex.api

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.domain.model.yandex.createPay.CreatePay
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Credentials

/**
 * IYandexKassaAPI over Retrofit, signed in with the shop id and secret key of the selected delivery
 * zone's Yandex settings; replies arrive on the main thread.
 */
class YandexApi : IYandexKassaAPI {

    /**
     * The interceptor reads the zone on each request rather than once, so a change of selected
     * zone applies to the next call without rebuilding the client.
     */
    private val api: IYandexKassaAPI = RetrofitUtil.getBaseJsonRetrofit(URL, RetrofitUtil.getBaseClientBuilder()
            .addInterceptor { chain ->
                val yandex = Constants.getInstance().selectedZone?.cardPaymentSystem?.yandex
                // The header is added even when the zone or its Yandex settings are missing;
                // header() replaces any Authorization already on the request.
                chain.proceed(chain.request().newBuilder()
                        .header("Authorization", Credentials.basic(yandex?.shopId ?: "", yandex?.secretKey ?: ""))
                        .build())
            }
            .build())
            .create(IYandexKassaAPI::class.java)

    override fun createPay(idempotenceKey: String, body: CreatePay): Single<IYandexKassaAPI.Payment> =
            api.createPay(idempotenceKey, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun checkStatus(paymentId: String): Single<IYandexKassaAPI.Payment> =
            api.checkStatus(paymentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        private const val URL = "https://api.yookassa.ru/v3/"
    }
}
