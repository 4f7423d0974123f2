/*
 * Adapts the invoice checkout activity to the IEpayment contract. It builds the launch intent,
 * reads the status string from the activity's result, and sorts statuses into success and error
 * lists. Statuses in neither list, such as processing or created, fall into no group. Display text
 * is given only for success and processing, and any other status is shown as its raw string.
 */
package com.galmevio.shifu.epayments.monobank

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.wayforpay.googlepay.PayWayForPayGpActivity
import io.reactivex.Single

object MonobankEpayment : IEpayment {
    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        // Throws NullPointerException when the payment system has no monobank settings.
        return MonobankActivity.newIntent(context, data.money, data.cardPaymentSystem.monobank!!, data.orderId)
    }

    override fun getStatusFromResultData(intent: Intent): String {
        // Throws NullPointerException for an intent that lacks the status extra.
        return intent.getStringExtra(MonobankActivity.EXTRA_PAYMENT_STATUS)!!
    }

    override fun convertStatus(context: Context, status: String): String {
        return when (status) {
            MonobankActivity.STATUS_SUCCESS -> {
                context.getString(R.string.way_for_pay_status_success)
            }
            MonobankActivity.STATUS_PROCESSING -> {
                context.getString(R.string.way_for_pay_status_pending)
            }
            else -> {
                status
            }
        }
    }

    override fun getSuccessStatuses(): List<String> {
        return listOf(
                MonobankActivity.STATUS_SUCCESS
        )
    }

    /**
     * hold counts as an error here, even though the activity returns it as a final status.
     */
    override fun getErrorStatuses(): List<String> {
        return listOf(
                MonobankActivity.STATUS_ERROR,
                MonobankActivity.STATUS_REVERSED,
                MonobankActivity.STATUS_FAILURE,
                MonobankActivity.STATUS_EXPIRED,
                MonobankActivity.STATUS_HOLD
        )
    }

    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        // Delegates the readiness check to PayWayForPayGpActivity.
        return PayWayForPayGpActivity.isReadyToPay(context)
    }
}
