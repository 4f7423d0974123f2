package com.galmevio.shifu.view.utils.constants;

/**
 * Loyalty scheme chosen by AppSettings.bonusesSystem (1 to 4, anything else is NONE).
 */
public enum BonusSystems {
    POSTER_BONUSES,
    POSTER_DISCOUNT,
    IIKO_CARD,
    PLAZIUS,
    /**
     * With NONE, isBonuses and isDiscounts in Constants are both false.
     */
    NONE
}
