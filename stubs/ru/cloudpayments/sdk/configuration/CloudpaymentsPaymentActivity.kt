// Stand-in for the payment screen of CloudPayments' SDK (served by no registry): it finishes at
// once, cancelled, or with TransactionStatus.Succeeded when a test called CloudpaymentsSDK.payNext().
package ru.cloudpayments.sdk.configuration

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CloudpaymentsPaymentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (CloudpaymentsSDK.payNext) {
            CloudpaymentsSDK.payNext = false
            setResult(RESULT_OK, Intent()
                .putExtra(CloudpaymentsSDK.IntentKeys.TransactionId.name, 1)
                .putExtra(CloudpaymentsSDK.IntentKeys.TransactionStatus.name, CloudpaymentsSDK.TransactionStatus.Succeeded))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
