/*
 * Passes each analytics event on to every tracker in the injected set, one after another in the
 * set's iteration order. The log calls check trackingEnable first, but init does not.
 * trackingEnable is a fixed true val, so every log call reaches all trackers.
 */
package com.galmevio.shifu.data.utils.analytics

import android.content.Context

import com.galmevio.shifu.domain.model.shifu.Product

open class Analytic(
    private val trackers: Set<AnalyticsTracker>
) {

    /**
     * Read-only flag checked by each log method before fanning out; it is not checked by init.
     */
    private val trackingEnable: Boolean = true

    /**
     * Must run before the log calls so each tracker can set itself up with the Context.
     */
    open fun init(context: Context) {
        trackers.forEach { it.init(context) }
    }

    open fun logLogin() {
        if (!trackingEnable) return

        trackers.forEach { it.trackLogin() }
    }

    open fun logRegistration() {
        if (!trackingEnable) return

        trackers.forEach { it.trackRegistration() }
    }

    open fun logBasketOpened() {
        if (!trackingEnable) return

        trackers.forEach { it.trackBasketOpened()}
    }

    open fun logBtnConfirmationClick() {
        if (!trackingEnable) return

        trackers.forEach { it.trackBtnConfirmationClick() }
    }

    /**
     * The products, sum and currencyCode go to each tracker unchanged, and each tracker picks
     * which of them to send.
     */
    open fun logInitiatedCheckout(products: List<Product>, sum: Double, currencyCode: String) {
        if (!trackingEnable) return
        trackers.forEach { it.trackInitiatedCheckout(products, sum, currencyCode) }
    }

    open fun logECommercePurchase(orderId: String, products: List<Product>, sum: Double, currencyCode: String) {
        if (!trackingEnable) return
        trackers.forEach { it.trackECommercePurchase(orderId, products, sum, currencyCode)}
    }

}
