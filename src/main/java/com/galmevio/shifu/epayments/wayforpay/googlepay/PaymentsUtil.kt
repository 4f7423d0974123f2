/*
 * Gives Java callers static entry points (@JvmStatic removes the INSTANCE step), each delegating
 * unchanged to GooglePayUtil.
 */
package com.galmevio.shifu.epayments.wayforpay.googlepay

import android.app.Activity
import com.galmevio.shifu.epayments.GooglePayUtil
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONObject

/** Google Pay requests for WayForPay; GooglePayUtil builds them (its defaults are WayForPay's). */
object PaymentsUtil {
    @JvmStatic
    fun getIsReadyToPayRequest(): JSONObject = GooglePayUtil.getIsReadyToPayRequest()

    @JvmStatic
    fun createPaymentsClient(activity: Activity): PaymentsClient = GooglePayUtil.createPaymentsClient(activity)

    /**
     * Named arguments map amount to sum and leave every other GooglePayUtil parameter at its
     * default.
     */
    @JvmStatic
    fun getPaymentDataRequest(amount: Double, merchantId: String, merchantName: String): JSONObject =
            GooglePayUtil.getPaymentDataRequest(sum = amount, merchantId = merchantId, merchantName = merchantName)
}
