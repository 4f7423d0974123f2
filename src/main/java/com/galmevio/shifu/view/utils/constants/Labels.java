package com.galmevio.shifu.view.utils.constants;

/**
 * Product labels. Back ends match them by name (toString() of the constant, upper case).
 */
public enum Labels {
    /**
     * Back ends match by name, so renaming a constant breaks matching.
     */
    CHILI,
    TOP,
    DISCOUNT,
    VEGAN,
    NEW
}
