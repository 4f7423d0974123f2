/*
 * Delegates each call to a Retrofit-generated instance of the same interface. payGooglePay is
 * moved to the io scheduler with results on the main thread, while postPaymentWayForPay returns
 * the raw Call, so its caller picks the thread.
 */
package com.galmevio.shifu.epayments.wayforpay

import com.galmevio.shifu.data.utils.RetrofitUtil
import com.galmevio.shifu.epayments.wayforpay.entities.ChargeRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

/** WayForPayInterface over Retrofit; replies of payGooglePay arrive on the main thread. */
class WayForPay : WayForPayInterface {

    /**
     * Both interface methods declare absolute URLs, which Retrofit uses in place of this base.
     */
    private val api = RetrofitUtil.getBaseJsonRetrofit("https://api.wayforpay.com/")
            .create(WayForPayInterface::class.java)

    override fun payGooglePay(request: ChargeRequest): Single<WayForPayInterface.ChargeResponse> =
            api.payGooglePay(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    override fun postPaymentWayForPay(body: RequestBody): Call<ResponseBody> = api.postPaymentWayForPay(body)
}
