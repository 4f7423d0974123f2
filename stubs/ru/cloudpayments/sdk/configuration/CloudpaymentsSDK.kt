// Stand-in for CloudPayments' ru.cloudpayments.sdk.configuration.CloudpaymentsSDK (the SDK is served by no registry).
// A billing service: the start intent opens CloudpaymentsPaymentActivity, which finishes at once
// with RESULT_CANCELED, unless a test has called payNext().
package ru.cloudpayments.sdk.configuration

import android.content.Context
import android.content.Intent

class CloudpaymentsSDK {
    enum class IntentKeys { TransactionId, TransactionStatus }

    enum class TransactionStatus { Succeeded, Failed }

    fun getStartIntent(context: Context, configuration: PaymentConfiguration): Intent =
        Intent(context, CloudpaymentsPaymentActivity::class.java)

    companion object {
        internal var payNext = false

        @JvmStatic
        fun getInstance() = CloudpaymentsSDK()

        /** Test hook: the next payment screen answers Succeeded. */
        @JvmStatic
        fun payNext() {
            payNext = true
        }
    }
}
