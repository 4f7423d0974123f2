/*
 * Adapts the Viva Wallet flow to the IEpayment contract. It launches PayVivaWalletActivity with
 * the amount and Viva Wallet settings, reads the "status" extra from its result, and maps "F" to
 * the localized success text. Google Pay is always reported as unavailable.
 */
package com.galmevio.shifu.epayments.vivawallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import io.reactivex.Single

object VivaWalletEpayment : IEpayment {

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent =
        PayVivaWalletActivity.newIntent(context, data.money, data.cardPaymentSystem.vivaWallet!!)

    override fun getStatusFromResultData(intent: Intent): String {
        // Throws if the result intent carries no "status" extra.
        return intent.getStringExtra("status")!!
    }

    override fun convertStatus(context: Context, status: String): String {
        return if (status == "F") {
            context.getString(R.string.way_for_pay_status_success)
        } else {
            status
        }
    }

    override fun getSuccessStatuses(): List<String> = listOf("F")

    override fun getErrorStatuses(): List<String> = listOf("DECLINED")

    override fun isGooglePayReady(context: Activity): Single<Boolean> {
        return Single.just(false)
    }
}
