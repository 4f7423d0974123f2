/*
 * Adapts LiqPay to the IEpayment contract by packing the order into PayLiqPayActivity's launch
 * intent and reading the "status" string that comes back. Both success and wait_accept count as
 * success, with wait_accept shown as pending. Only error counts as failure, and Google Pay
 * readiness is delegated to PayLiqPayActivity.
 */
package com.galmevio.shifu.epayments.liqpay

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi

object LiqPayEpayment: IEpayment {

    /**
     * liqPay must be non-null or !! throws. A missing statusUrl is passed on as an empty string.
     */
    override fun createPaymentIntent(context: Context, data: IEpayment.Data)
            = PayLiqPayActivity.newIntent(context, PayLiqPayActivity.Data(data.cardPaymentSystem.liqPay!!,
            data.phone, data.money, data.orderId, data.description,
            data.statusUrl ?: "", data.googlePay))

    override fun getStatusFromResultData(intent: Intent): String = intent.getStringExtra("status")!!

    /**
     * Statuses with no mapping, such as error, are returned as they are.
     */
    override fun convertStatus(context: Context, status: String) =
            when (status) {
                ILiqPayApi.STATUS_SUCCESS -> context.getString(R.string.way_for_pay_status_success)
                ILiqPayApi.STATUS_WAIT_ACCEPT -> context.getString(R.string.way_for_pay_status_pending)
                else -> status
            }

    override fun getSuccessStatuses() = listOf(ILiqPayApi.STATUS_SUCCESS, ILiqPayApi.STATUS_WAIT_ACCEPT)

    override fun getErrorStatuses() = listOf(ILiqPayApi.STATUS_ERROR)

    override fun isGooglePayReady(context: Activity) = PayLiqPayActivity.isGooglePayReadyToPay(context)

}
