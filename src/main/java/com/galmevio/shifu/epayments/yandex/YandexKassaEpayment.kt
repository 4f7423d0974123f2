/*
 * Adapts PayYandexKassaActivity to the IEpayment interface. It builds the launch intent from
 * generic payment data, reads the status string the activity returns, and tells which statuses
 * count as success or error.
 */
package com.galmevio.shifu.epayments.yandex

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment

import io.reactivex.Single

object YandexKassaEpayment : IEpayment {

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        // With googlePay set, title and subtitle are empty strings; otherwise they are the app
        // name and the payment description.
        val title = if (data.googlePay) "" else context.getString(R.string.app_name)

        val description = if (data.googlePay) "" else data.description

        // Throws if cardPaymentSystem has no yandex value.
        return PayYandexKassaActivity.newIntent(
            context, PayYandexKassaActivity.Data(
                sum = data.money,
                title = title,
                subtitle = description,
                phone = data.phone,
                yandex = data.cardPaymentSystem.yandex!!,
                orderId = data.orderId
            )
        )
    }

    override fun getStatusFromResultData(intent: Intent): String {
        // Throws if the result Intent carries no status extra.
        return intent.getStringExtra(PayYandexKassaActivity.EXTRA_PAYMENT_STATUS)!!
    }

    override fun convertStatus(context: Context, status: String): String {
        // Only the success status is localized, and others such as "DECLINED" are returned
        // unchanged.
        return if (status == PayYandexKassaActivity.STATUS_SUCCEEDED)
            context.getString(R.string.way_for_pay_status_success)
        else status
    }

    override fun getSuccessStatuses(): List<String> {
        return listOf(PayYandexKassaActivity.STATUS_SUCCEEDED)
    }

    override fun getErrorStatuses(): List<String> {
        // CANCELED appears in neither the success list nor the error list.
        return listOf(PayYandexKassaActivity.STATUS_ERROR)
    }

    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        return PayYandexKassaActivity.isGooglePayReadyToPay(context)
    }
}
