/*
 * Presenter for configuring one product before adding it: bindView takes the Product along with
 * the contract, and the events cover quantity, variant choice and modifiers. Modifier events come
 * in two forms: those for a standalone ProductModifier, and those that also carry the
 * ProductGroupModifier the modifier sits in.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.contracts.ProductModifierContract

interface IProductModifierPresenter {
    fun bindView(contract: ProductModifierContract, product: Product)
    fun unbindView()
    fun onBtnPlusClick()
    fun onBtnMinusClick()
    fun onBtnAddClick()
    fun onProductSelected(product: Product)
    fun onModifierItemClick(modifier: ProductModifier)
    fun onModifierBtnPlusClick(modifier: ProductModifier)
    fun onModifierBtnMinusClick(modifier: ProductModifier)
    fun onGroupModifierItemClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onGroupModifierBtnPlusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onGroupModifierBtnMinusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onChildModifierSelected(groupModifier: ProductGroupModifier, modifier: ProductModifier)
}
