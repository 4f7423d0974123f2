/*
 * Reads a Bill's status from a result Intent and maps it to display text or to success and error
 * lists. PAYED and PREAUTH count as success and REJECTED as error, while Google Pay readiness is
 * always reported as false.
 */
package com.galmevio.shifu.epayments.velvetec

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.galmevio.shifu.R
import com.galmevio.shifu.epayments.base.IEpayment
import com.velvetec.ecomsdk.data.Bill

import io.reactivex.Single

object VelvetecEpayment : IEpayment {
    override fun createPaymentIntent(context: Context, data: IEpayment.Data): Intent {
        TODO("Not yet implemented")
    }

    override fun isGooglePayReady(context: Activity): Single<Boolean> = Single.just(false)

    override fun getStatusFromResultData(intent: Intent): String {
        // The extra must hold a Bill under the key "BILL"; if it is absent or of another type, the
        // cast throws instead of returning a status.
        val bill = intent.getSerializableExtra("BILL") as Bill
        return bill.status
    }

    override fun convertStatus(context: Context, status: String): String {
        // Both success codes share one display string; any other status, such as "REJECTED", is
        // returned unchanged.
        return when (status) {
            "PAYED" -> context.getString(R.string.way_for_pay_status_success)
            "PREAUTH" -> context.getString(R.string.way_for_pay_status_success)
            else -> {
                status
            }
        }
    }

    override fun getSuccessStatuses(): List<String> = listOf(
        "PAYED",
        "PREAUTH"
    )

    override fun getErrorStatuses(): List<String> = listOf("REJECTED")
}
