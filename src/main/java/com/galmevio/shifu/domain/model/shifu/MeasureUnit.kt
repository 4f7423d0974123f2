package com.galmevio.shifu.domain.model.shifu

/** How a product is sold: by the serving, or by weight in grams. */
enum class MeasureUnit {
    /**
     * GRAM means quantities are weights rather than counts of servings.
     */
    SERVING, GRAM
}
