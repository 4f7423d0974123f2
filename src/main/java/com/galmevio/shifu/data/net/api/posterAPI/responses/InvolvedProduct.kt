package com.galmevio.shifu.data.net.api.posterAPI.responses

import com.galmevio.shifu.domain.model.shifu.Product

/**
 * A product taking part in an order's promotion (promotion[].involved_products[]).
 */
class InvolvedProduct {
    var id: String? = null
    var count: String = ""

    companion object {
        fun from(product: Product): InvolvedProduct = InvolvedProduct().apply {
            id = product.id
            // count is amount's toString, so its format follows amount's type: an Int 2 gives "2".
            count = product.amount.toString()
        }
    }
}
