package com.galmevio.shifu.view.utils.constants;

/**
 * How the client pays. Kotlin `when` expressions over it have no else branch, so a new constant
 * breaks them on purpose.
 */
public enum PaymentMethods {
    /**
     * Each when over this enum must list all five constants.
     */
    CASH,
    CARD,
    CASH_OR_CARD,
    CARD_AT_POINT,
    CARD_FOR_COURIER
}
