/*
 * Implements the payment contract with the CloudPayments SDK. The Intent opens the SDK's payment
 * screen, and the result Intent is reduced to one of two status strings, which the success and
 * error lists then classify. Google Pay readiness comes from the WayForPay Google Pay activity's
 * check.
 */
package com.galmevio.shifu.epayments.cloudpayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.galmevio.shifu.epayments.wayforpay.googlepay.PayWayForPayGpActivity
import io.reactivex.Single
import ru.cloudpayments.sdk.configuration.CloudpaymentsSDK
import ru.cloudpayments.sdk.configuration.PaymentConfiguration
import ru.cloudpayments.sdk.configuration.PaymentData

object CloudPaymentsEpayment : IEpayment {

    private val STATUS_SUCCEEDED = "Succeeded"
    private val STATUS_FAILED = "Failed"

    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        // The card payment system must carry a cloudPayments config, or the !! throws. The amount
        // is sent as Double.toString, so 150.0 becomes "150.0".
        val paymentData = PaymentData(
                data.cardPaymentSystem.cloudPayments!!.merchantPublicId,
                data.money.toString(),
                context.getString(R.string.currency_code)

        )
        // The settings dialog is shown only when Google Pay was not chosen.
        val paymentConfiguration = PaymentConfiguration(
                paymentData,
                null,
                isShowSettingsDialog = !data.googlePay
        )
        return CloudpaymentsSDK.getInstance().getStartIntent(context, paymentConfiguration)
    }

    override fun getStatusFromResultData(intent: Intent): String {
        val transactionId = intent.getIntExtra(
                CloudpaymentsSDK.IntentKeys.TransactionId.name,
                0
        )
        // A missing or foreign extra becomes null through as?, which falls through to
        // STATUS_FAILED below.
        val transactionStatus = intent.getSerializableExtra(
                CloudpaymentsSDK.IntentKeys.TransactionStatus.name
        ) as? CloudpaymentsSDK.TransactionStatus

        val status = if (transactionStatus == CloudpaymentsSDK.TransactionStatus.Succeeded) {
            STATUS_SUCCEEDED
        } else {
            STATUS_FAILED
        }

        return status
    }

    override fun convertStatus(context: Context, status: String): String {
        // Only the success status gets localized text; Failed and any other value is returned
        // unchanged.
        return when (status) {
            "Succeeded" -> context.getString(R.string.way_for_pay_status_success)
            else -> status
        }
    }

    override fun getSuccessStatuses() = listOf(STATUS_SUCCEEDED)

    override fun getErrorStatuses() = listOf(STATUS_FAILED)


    override fun isGooglePayReady(context: Activity): Single<Boolean> =
            PayWayForPayGpActivity.isReadyToPay(context)
}
