/*
 * Adapts WayForPay to the IEpayment contract. It builds the PayWayForPayGpActivity intent from the
 * order amount, merchant credentials, products and order id, reads the "status" extra from the
 * result, and translates known statuses into localized text. Google Pay readiness is delegated to
 * that activity's isReadyToPay check.
 */
package com.galmevio.shifu.epayments.wayforpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.wayforpay.entities.ProductWayForPay
import com.galmevio.shifu.epayments.wayforpay.googlepay.PayWayForPayGpActivity
import io.reactivex.Single

object WayForPayEpayment : IEpayment {

    /**
     * Requires wayForPay settings with a non-null login and secret key, otherwise it throws. Each
     * product is copied into a ProductWayForPay of name, price and amount.
     */
    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent =
        PayWayForPayGpActivity.newIntent(
            context,
            data.money,
            data.cardPaymentSystem.wayForPay!!.merchantLogin!!,
            data.cardPaymentSystem.wayForPay!!.merchantDomain,
            data.cardPaymentSystem.wayForPay!!.merchantSecretKey!!,
            ArrayList(data.products.map { ProductWayForPay(it.name, it.price, it.amount) }),
            data.orderId
        )

    override fun getStatusFromResultData(intent: Intent): String {
        return intent.getStringExtra("status")!!
    }

    /**
     * Unknown statuses, such as "Declined", are returned unchanged.
     */
    override fun convertStatus(context: Context, status: String): String {
        return when {
            status == "Approved" -> context.getString(R.string.way_for_pay_status_success)
            status == "Pending" -> context.getString(R.string.way_for_pay_status_pending)
            else -> status
        }
    }

    /**
     * Pending counts as success alongside Approved, and convertStatus gives it its own pending
     * text.
     */
    override fun getSuccessStatuses(): List<String> = listOf("Approved", "Pending")

    override fun getErrorStatuses(): List<String> = listOf("Declined")

    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        return PayWayForPayGpActivity.isReadyToPay(context)
    }
}
