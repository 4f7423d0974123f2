/*
 * Holds a Product list privately and returns that same list reference from its getter.
 */
package com.galmevio.shifu.view.event_manager.callback

import com.galmevio.shifu.domain.model.shifu.Product

class SetPromotions(private val mDiscountProductList: List<Product>) {
    fun getmDiscountProductList(): List<Product> = mDiscountProductList
}
