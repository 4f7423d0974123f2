package com.galmevio.shifu.domain.model.shifu.firebaseModel

/**
 * A customer's review of an order (review/<day>/<phone>): the ratings and the suggestions the
 * order review screen asks for.
 */
data class EstimateOrder(
    var orderId: String? = null,
    var foodRating: Int = 0,
    var courierRating: Int = 0,
    var callCenterRating: Int = 0,
    var nsp: Int = 0,
    var suggestions: String = ""
)
