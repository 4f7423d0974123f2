/*
 * Declares the contract a payment provider implements: build a launch Intent from Data, read a
 * status string from the result Intent, then sort it with the success and error lists or convert
 * it for display.
 */
package com.galmevio.shifu.epayments.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.domain.model.shifu.Product
import io.reactivex.Single

interface IEpayment {
    fun createPaymentIntent(context: Context, data: Data): Intent
    fun getStatusFromResultData(intent: Intent): String
    fun convertStatus(context: Context, status: String): String
    fun getSuccessStatuses(): List<String>
    fun getErrorStatuses(): List<String>
    fun isGooglePayReady(context: Activity): Single<Boolean>

    /**
     * Input to createPaymentIntent; statusUrl is nullable, and readiness above arrives as a
     * Single.
     */
    data class Data(
            val money: Double,
            val orderId: String,
            val phone: String,
            val description: String,
            val statusUrl: String?,
            val googlePay: Boolean,
            val cardPaymentSystem: CardPaymentSystem,
            val products: List<Product>
    )
}
