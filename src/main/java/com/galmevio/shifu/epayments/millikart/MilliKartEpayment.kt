/*
 * Implements IEpayment for the MilliKart card gateway by handing order data to
 * PayMilliKartActivity and reading back the status string it returns. createPaymentIntent
 * validates currency and language against the IMilliKartApi lists, then builds the intent. Once
 * the activity finishes, getStatusFromResultData extracts the status, and the remaining methods
 * label it or classify it as success or error.
 */
package com.galmevio.shifu.epayments.millikart

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.millikart.api.IMilliKartApi
import com.galmevio.shifu.epayments.millikart.exceptions.UnavailableCurrencyException
import io.reactivex.Single
import java.util.Locale

object MilliKartEpayment : IEpayment {

    /**
     * Always emits false, so Google Pay is never offered for this gateway.
     */
    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        return Single.just(false)
    }

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        val currency = context.getString(R.string.currency_code)
        // Currency comes from the app's string resource rather than the order, so any value
        // outside AVAILABLE_CURRENCIES throws before an intent is built.
        if (!IMilliKartApi.AVAILABLE_CURRENCIES.contains(currency)) {
            throw UnavailableCurrencyException()
        }
        var lang = Locale.getDefault().language
        // A device language such as "de" falls back to DEFAULT_LANGUAGE "en", while "ru" is kept.
        lang = if (IMilliKartApi.AVAILABLE_LANGUAGES.contains(lang)) lang else IMilliKartApi.DEFAULT_LANGUAGE
        return PayMilliKartActivity.newIntent(
                context,
                PayMilliKartActivity.Data(
                        milliKart = data.cardPaymentSystem.milliKart!!,
                        orderId = data.orderId,
                        price = data.money,
                        currency = currency,
                        orderDescription = "Oder id ${data.orderId}",
                        lang = lang
                )
        )
    }

    override fun getStatusFromResultData(intent: Intent): String {
        return intent.getStringExtra(PayMilliKartActivity.EXTRA_PAYMENT_STATUS)!!
    }

    override fun convertStatus(context: Context, status: String): String {
        var str: String = status
        // Only STATUS_SUCCESS gets a localized label; any other code, such as "101", is returned
        // unchanged.
        if (status == IMilliKartApi.STATUS_SUCCESS) str = context.getString(R.string.way_for_pay_status_success)
        return str
    }

    override fun getSuccessStatuses() = listOf(IMilliKartApi.STATUS_SUCCESS)

    override fun getErrorStatuses() = listOf("error")

}
