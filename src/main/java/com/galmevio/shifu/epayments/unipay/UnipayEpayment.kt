/*
 * Adapts PayUniPayActivity to IEpayment: the activity's status extra is the payment status,
 * "success" and "error" are the only success and error values, and Google Pay is never offered.
 */
package com.galmevio.shifu.epayments.unipay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import io.reactivex.Single

object UnipayEpayment : IEpayment {

    /**
     * Throws if the card payment system has no UniPay settings.
     */
    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent =
            PayUniPayActivity.newIntent(context, data.money, data.cardPaymentSystem.uniPay!!, data.orderId)

    override fun getStatusFromResultData(intent: Intent): String =
            intent.getStringExtra(PayUniPayActivity.EXTRA_PAYMENT_STATUS)!!

    /**
     * Only success gets a display string; "error" comes back unchanged.
     */
    override fun convertStatus(context: Context, status: String): String =
            if (status == PayUniPayActivity.STATUS_SUCCESS) context.getString(R.string.way_for_pay_status_success) else status

    override fun getSuccessStatuses() = listOf(PayUniPayActivity.STATUS_SUCCESS)

    override fun getErrorStatuses() = listOf(PayUniPayActivity.STATUS_ERROR)

    override fun isGooglePayReady(context: Activity): Single<Boolean> = Single.just(false)
}
