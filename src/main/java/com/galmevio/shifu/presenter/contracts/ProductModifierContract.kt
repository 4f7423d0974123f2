/*
 * Product view that the presenter fills with the name, variants, sum, quantity and both modifier
 * lists. The presenter also uses it to report a group's minimum amount, an out-of-stock product,
 * or the product being added.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

interface ProductModifierContract {
    fun setProductName(name: String)
    fun setProductVariants(productVariants: List<Product>)
    fun setSum(sum: Double)
    fun setQuantity(quantity: Int)
    fun setModifiers(productModifiers: MutableList<ProductModifier>)
    fun setGroupModifiers(productGroupModifiers: MutableList<ProductGroupModifier>)
    fun showMinAmountForGroupMsg(categoryName: String, minAmount: Int)
    fun showOutOfStockMsg()
    fun showProductAddedMessage(product: Product)
    fun close()
}
