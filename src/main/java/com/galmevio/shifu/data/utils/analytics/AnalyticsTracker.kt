/*
 * An analytics service gets init with a context first, then one call per event. The checkout calls
 * carry the products, the sum and a currency code.
 */
package com.galmevio.shifu.data.utils.analytics

import android.content.Context
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * One analytics service that Analytic sends the app's events to.
 */
interface AnalyticsTracker {
    fun init(context: Context)
    fun trackLogin()
    fun trackRegistration()
    fun trackBasketOpened()
    fun trackBtnConfirmationClick()
    fun trackInitiatedCheckout(products: List<Product>, sum: Double, currencyCode: String)
    fun trackECommercePurchase(orderId: String, products: List<Product>, sum: Double, currencyCode: String)
}
