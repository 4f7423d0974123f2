package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * The POS payment-type id sent for each PaymentMethods value, and for paying with bonuses.
 */
class PaymentTypesIds {
    /**
     * Each id stays null when the settings omit it.
     */
    var cashPaymentId: String? = null
    var cardPaymentId: String? = null
    var cardAtPointPaymentId: String? = null
    var cardCourierPaymentId: String? = null
    var bonusPaymentId: String? = null
}
