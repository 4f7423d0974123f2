package com.galmevio.shifu.domain.model.shifu

/**
 * A product offered as an addition to the order (sauces, extras); the basket keeps these apart
 * from the ordered products.
 */
open class AdditionalProduct : Product {
    constructor() : super()
    /**
     * Builds an addition from an existing product.
     */
    constructor(product: Product) : super(product)
}
