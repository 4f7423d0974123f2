/*
 * Sends checkout and purchase events to the Facebook AppEventsLogger, logging one event per
 * product rather than one per basket. The init, login, registration, basket and confirmation hooks
 * have empty bodies, so only the two commerce calls produce events. In both calls the sum argument
 * is ignored. Each event's value is the product's own price, and its details go in a Bundle keyed
 * by the fb_* parameter names below.
 */
package com.galmevio.shifu.data.utils.analytics

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsLogger
import com.galmevio.shifu.domain.model.shifu.Product

import java.math.BigDecimal
import java.util.Currency

class FacebookAnalyticsTracker(private val appEventsLogger: AppEventsLogger)
    : AnalyticsTracker {

    companion object {

        /**
         * Event name passed to logEvent for checkout; the parameter keys below go into its Bundle.
         */
        private const val EVENT_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout"

        private const val FB_CONTENT_ID = "fb_content_id"
        private const val FB_CONTENT_TYPE = "fb_content_type"
        private const val FB_DESCRIPTION = "fb_description"
        private const val FB_CURRENCY = "fb_currency"
        private const val FB_NUM_ITEMS = "fb_num_items"
        private const val FB_ORDER_ID = "fb_order_id"

    }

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
     * Example: a basket of two products, one with price 300.0 and amount 2, gives two events, and
     * the first carries value 300.0 with fb_num_items 2. Price is not multiplied by amount.
     */
    override fun trackInitiatedCheckout(products: List<Product>, sum: Double, currencyCode: String) {
        products.forEach {
            appEventsLogger.logEvent(
                    EVENT_INITIATED_CHECKOUT,
                    it.price,
                    Bundle().apply {
                        putString(FB_CONTENT_ID, it.id)
                        putString(FB_CONTENT_TYPE, it.categoryName)
                        putInt(FB_NUM_ITEMS, it.amount)
                        putString(FB_DESCRIPTION, it.name)
                        putString(FB_CURRENCY, currencyCode)
                    }
            )
        }
    }

    override fun trackECommercePurchase(orderId: String, products: List<Product>, sum: Double, currencyCode: String) {
        products.forEach {
            // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
            // It is evaluated inside the loop, so products earlier in the list have already been
            // logged when it throws.
            appEventsLogger.logPurchase(
                    BigDecimal.valueOf(it.price),
                    Currency.getInstance(currencyCode),
                    Bundle().apply {
                        putInt(FB_NUM_ITEMS, it.amount)
                        putString(FB_CONTENT_TYPE, it.categoryName)
                        putString(FB_DESCRIPTION, it.name)
                        putString(FB_CONTENT_ID, it.id)
                        putString(FB_CURRENCY, currencyCode)
                        // The same orderId is put on every per-product purchase event.
                        putString(FB_ORDER_ID, orderId)
                    }
            )
        }
    }
}
