/*
 * Sends checkout and purchase events to Firebase Analytics, one event per call, with the basket
 * total as its value. Only trackInitiatedCheckout and trackECommercePurchase log anything; the
 * other hooks have empty bodies. For a purchase, the products become an array of item Bundles
 * nested in the event Bundle under ITEMS. For a checkout, the products are not sent.
 */
package com.galmevio.shifu.data.utils.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Suppresses the lint MissingPermission warning for this whole class.
 */
@SuppressLint("MissingPermission")
class FirebaseAnalyticsTracker(
        private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsTracker {

    override fun init(context: Context) {
    }

    override fun trackLogin() {
    }

    override fun trackRegistration() {
    }

    override fun trackBasketOpened() {

    }

    override fun trackBtnConfirmationClick() {
    }

    /**
     * Example: sum 12.5 with currency "USD" is logged as value "12.5", a String made by toString
     * rather than a double.
     */
    override fun trackInitiatedCheckout(products: List<Product>, sum: Double, currencyCode: String) {
        Bundle().apply {
            putString("coupon", "")
            putString("currency", currencyCode)
            putString("value", sum.toString())
        }.also {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, it)
        }
    }

    override fun trackECommercePurchase(orderId: String, products: List<Product>, sum: Double, currencyCode: String) {
        Bundle().apply {
            // Builds one Bundle per product, in list order. An empty list gives an empty array.
            val items = Array(products.size) { i ->
                Bundle().apply {
                    val product = products[i]
                    putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
                    putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
                    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.categoryName)
                    putDouble(FirebaseAnalytics.Param.PRICE, product.price)
                    // The Int amount is widened to Long for the QUANTITY parameter.
                    putLong(FirebaseAnalytics.Param.QUANTITY, product.amount.toLong())
                }
            }

            putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            // Affiliation, tax, shipping and coupon are literal values, the same on every purchase
            // whatever the input.
            putString(FirebaseAnalytics.Param.AFFILIATION, "AFFILIATION")
            putString(FirebaseAnalytics.Param.CURRENCY, currencyCode)
            putDouble(FirebaseAnalytics.Param.VALUE, sum)
            putDouble(FirebaseAnalytics.Param.TAX, 0.0)
            putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0)
            putString(FirebaseAnalytics.Param.COUPON, "SUMMER_FUN")
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, items)

        }.also {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, it)
        }
    }

}
