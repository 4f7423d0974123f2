/*
 * Implements IEpayment for Clever. It builds the payment page URL from the order and the merchant
 * credentials, reads the result status from the returned intent, and maps that status to display
 * text.
 */
package com.galmevio.shifu.epayments.clever

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.clever.api.ICleverApi
import com.galmevio.shifu.epayments.clever.pojo.CleverRequestBody
import io.reactivex.Single
import kotlin.math.roundToInt

/** Clever: the signed payment page opens in the browser (sum in minor units, the order id as invoice id). */
object CleverEpayment : IEpayment {

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        // The !! throws when the payment system carries no Clever settings.
        val clever = data.cardPaymentSystem.clever!!
        val body = CleverRequestBody(
                merchantLogin = clever.merchantLogin,
                merchantPass = clever.merchantPass,
                requestSum = (data.money * 100).roundToInt(),
                nIvId = data.orderId,
                description = data.description
        )
        return Intent(Intent.ACTION_VIEW, Uri.parse(ICleverApi.createPaymentUrl(body)))
    }

    /**
     * Throws when the returned intent has no "status" extra.
     */
    override fun getStatusFromResultData(intent: Intent): String = intent.getStringExtra("status")!!

    override fun convertStatus(context: Context, status: String): String =
            if (status == ICleverApi.STATUS_SUCCESS) context.getString(R.string.way_for_pay_status_success) else status

    override fun getSuccessStatuses() = listOf(ICleverApi.STATUS_SUCCESS)

    override fun getErrorStatuses() = listOf(ICleverApi.STATUS_ERROR)

    /**
     * Always reports Google Pay as unavailable.
     */
    override fun isGooglePayReady(context: Activity): Single<Boolean> = Single.just(false)
}
