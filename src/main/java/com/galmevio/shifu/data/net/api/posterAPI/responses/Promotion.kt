package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.google.gson.annotations.SerializedName

/**
 * A promotion applied to an order (promotion[] of incomingOrders.createIncomingOrder).
 */
class Promotion {
    var id: String? = null
    /**
     * Starts as an empty list, so a promotion without products is sent with [].
     */
    @SerializedName("involved_products")
    var involvedProducts: List<InvolvedProduct> = arrayListOf()
}
