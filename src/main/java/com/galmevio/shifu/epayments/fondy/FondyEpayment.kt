/*
 * Adapts the Fondy payment library to the IEpayment contract. It builds the intent that launches
 * PayFondyActivity with the order, amount and currency. It then reads the "status" extra from the
 * result intent and sorts it into display text, a success list or an error list. Google Pay is
 * always reported as not ready.
 */
package com.galmevio.shifu.epayments.fondy

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.cloudipsp.android.Currency
import com.cloudipsp.android.Receipt
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment

import io.github.welvotec.fondy.PayFondyActivity
import io.reactivex.Single

object FondyEpayment : IEpayment {

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        val currencyCode = context.getString(R.string.currency_code)
        // Compares each Currency constant's toString with the currency_code resource. The resource
        // must match a constant exactly, or this throws IllegalArgumentException before any intent
        // is built.
        val currency = Currency.values().firstOrNull { it.toString() == currencyCode }
                ?: throw IllegalArgumentException("Unknown currency")
        // Both fondy and merchant must be non-null, because the !! operators throw otherwise.
        return PayFondyActivity.newIntent(context,
                data.cardPaymentSystem.fondy!!.merchant!!.toInt(),
                data.orderId, data.money, currency, context.getString(R.string.app_name))
    }

    override fun getStatusFromResultData(intent: Intent): String = intent.getStringExtra("status")!!

    /**
     * Only approved is turned into the localized success text; any other status, declined
     * included, is returned unchanged.
     */
    override fun convertStatus(context: Context, status: String) =
            if (status == Receipt.Status.approved.toString())
                context.getString(R.string.way_for_pay_status_success)
            else
                status

    override fun getSuccessStatuses() = listOf(Receipt.Status.approved.toString())

    override fun getErrorStatuses() = listOf(Receipt.Status.declined.toString())

    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        return Single.just(false)
    }
}
