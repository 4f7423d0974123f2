package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class CategoryDiscount {
    /**
     * Stays 0.0 when the node has no value.
     */
    var discountPercent: Double = 0.0
}
