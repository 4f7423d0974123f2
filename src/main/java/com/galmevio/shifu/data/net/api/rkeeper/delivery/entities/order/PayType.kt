/*
 * Maps the app's payment methods onto the two pay types the request knows. A Gson serializer
 * writes CASH as "0" and CARD as "1".
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.galmevio.shifu.view.utils.constants.PaymentMethods

enum class PayType {

    CASH,

    CARD;

    companion object {

        private const val PAY_TYPE_CASH = "0"
        private const val PAY_TYPE_CARD = "1"

        /**
         * Cash, cash-or-card and card at point all give CASH. Card and card for courier give CARD.
         */
        fun from(paymentMethod: PaymentMethods): PayType {
            return when(paymentMethod) {
                PaymentMethods.CASH -> CASH
                PaymentMethods.CASH_OR_CARD -> CASH
                PaymentMethods.CARD -> CARD
                PaymentMethods.CARD_FOR_COURIER -> CARD
                PaymentMethods.CARD_AT_POINT -> CASH
            }
        }

        val JSON_SERIALIZER = JsonSerializer<PayType> { src, _, _ ->
            val id = when (src!!) {
                CASH -> PAY_TYPE_CASH
                CARD -> PAY_TYPE_CARD
            }

            JsonPrimitive(id)
        }
    }
}
