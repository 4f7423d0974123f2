/*
 * Presenter for a product options screen. It keeps one selected product and changes the amounts of
 * that product and its modifiers as the user presses buttons. bindView must run first, because it
 * sets the lateinit contract that most handlers reach through updateData. bindView shows the
 * product or its variants, and onProductSelected makes the chosen one current and pushes its
 * modifiers. Each click handler ends with updateData, which refreshes the sum and the quantity.
 * onBtnAddClick checks group minimums, then merges into a matching basket entry or adds a new one,
 * and closes the view.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.base.IProductModifierPresenter
import com.galmevio.shifu.presenter.contracts.ProductModifierContract
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.constants.Constants

open class ProductModifierPresenter : IProductModifierPresenter {
    protected val constants: Constants = KodeinX.kodein.instance()
    protected val eventManager: EventManager = KodeinX.kodein.instance()
    protected val basketUseCase: BasketUseCase = KodeinX.kodein.instance()
    /**
     * Set only in bindView. A handler that calls updateData before bindView throws on this
     * uninitialized lateinit property.
     */
    protected lateinit var contract: ProductModifierContract
    /**
     * Null means nothing is selected. Plus, minus and add then do nothing, and the view shows a
     * sum of 0.0 and a quantity of 0.
     */
    protected var currentProduct: Product? = null

    override fun bindView(contract: ProductModifierContract, product: Product) {
        val productGroup = Product(product)
        this.contract = contract
        this.currentProduct = null

        // A product without variants is its own only option. It becomes current only if its amount
        // is positive, otherwise it waits for onProductSelected. With variants, nothing is
        // preselected.
        if (productGroup.productVariants.isEmpty()) {
            if (productGroup.amount > 0) {
                this.currentProduct = productGroup
            }
            this.contract.setProductName(productGroup.name)
            contract.setProductVariants(listOf(productGroup))

        } else {
            contract.setProductName(productGroup.name)
            contract.setProductVariants(productGroup.productVariants)
        }
        updateData()
    }





    override fun unbindView() {

    }

    override fun onBtnPlusClick() {
        currentProduct?.let {

            // проверка на остатки товара
            val countSameItem = basketUseCase.productList
                    .filter { product ->
                        product.id == it.id
                    }.sumBy { product ->
                        product.amount
                    }

            // Counts what the basket already holds for this id. For example, basket 2, current 1,
            // step 1, leftovers 3: 2+1+1=4 > 3, so the stock message shows and the amount stays.
            if (it.hasStorageLeftovers() && countSameItem + it.amount + it.quantityStep > it.storageLeftovers) {
                contract.showOutOfStockMsg()
            } else {
                it.increaseQuantity()
            }

            updateData()
        }
    }

    override fun onBtnMinusClick() {
        currentProduct?.let {
            // Steps down, then undoes the step if the amount fell below minQuantity. For example,
            // with min 1, amount 1 goes to 0 and back to 1.
            it.decreaseQuantity()
            if (it.amount < it.minQuantity) {
                it.increaseQuantity()
            }
            updateData()
        }
    }

    override fun onBtnAddClick() {
        val it = currentProduct ?: return

        for (groupModifier in it.groupModifiers) {
            // Every group must reach its minimum first. For example, minAmount 2 with modifier
            // amounts 1 and 0 gives 1 < 2, so a message shows and nothing is added.
            if (groupModifier.minAmount > groupModifier.modifiers.sumBy { it.amount }) {
                contract.showMinAmountForGroupMsg(groupModifier.name, groupModifier.minAmount)
                return
            }
        }

        // Проверка дубликата
        var foundProduct = basketUseCase.findSameProduct(it)

        // A matching basket entry takes the current amount and is saved. Only this path notifies
        // that the total sum changed.
        foundProduct?.let {
            it.amount += currentProduct!!.amount
            basketUseCase.updateProductDB(it)
            contract.showProductAddedMessage(it)

            eventManager.notifyTotalSumHasChanged()
        } ?: run {
            it.amount -= 1
            basketUseCase.addProduct(it, true)
            contract.showProductAddedMessage(it)
        }

        eventManager.notifyThatProductAdded()

        contract.close()

    }

    override fun onProductSelected(product: Product) {
        // Switching to a different product resets its amount to minQuantity. Reselecting the
        // current one keeps its amount.
        if(product != currentProduct)
          product.amount = product.minQuantity

        // Only non-hidden group modifiers are passed, and only if at least one exists. If all are
        // hidden, setGroupModifiers is not called.
        if (!constants.showHiddenGroupModifiers || product.groupModifiers.isEmpty()) {
            //проверка на необходимость редактирования модификаторов группы
            var hidden: ProductGroupModifier? = product.groupModifiers.firstOrNull {
                !it.hidden
            }
            if (hidden != null) {
                //фильтруем только видимые
                val filterModifiers = product.groupModifiers.filter {
                    !it.hidden
                }
                //устанавливаем только видимые
                contract.setGroupModifiers(filterModifiers.toMutableList())
            }
        } else {
            //берем все
            contract.setGroupModifiers(product.groupModifiers)
        }
        //проверка на необходимость редактирования модификаторов
        if (product.modifiers.isNotEmpty()) {
            contract.setModifiers(product.modifiers)
        }
        currentProduct = product
        updateData()
    }

    override fun onModifierItemClick(modifier: ProductModifier) {
        // Non-required modifiers toggle between 0 and 1. Clicks on required ones only refresh the
        // view.
        if (!modifier.required) {
            if (modifier.amount > 0) modifier.amount = 0 else modifier.amount = 1
        }
        updateData()
    }

    override fun onModifierBtnPlusClick(modifier: ProductModifier) {
        // A maxAmount of 0 means there is no upper limit.
        if (modifier.amount < modifier.maxAmount || modifier.maxAmount == 0) modifier.amount++
        updateData()
    }

    override fun onModifierBtnMinusClick(modifier: ProductModifier) {
        if (modifier.amount > modifier.minAmount) modifier.amount--
        updateData()
    }

    override fun onGroupModifierItemClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        val modifierAmount = groupModifier.modifiers.map { it.amount }.sum()
        if (!modifier.required) {
            when {
                // Переключаем modifier, если лимит группы это позволяет или у группы нет лимита (maxAmount == 0)
                (modifierAmount < groupModifier.maxAmount && modifier.amount == 0 || modifierAmount <= groupModifier.maxAmount && modifier.amount > 0 || groupModifier.maxAmount == 0) -> {
                    if (modifier.amount > 0) modifier.amount = 0 else modifier.amount = 1
                }
            }
        }
        updateData()
    }

    override fun onGroupModifierBtnPlusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        val modifierAmount = groupModifier.modifiers.map { it.amount }.sum()
        // условие, чтобы не превышался maxAmount переданного модификатора и maxAmount группы, если он не равен нулю
        if ((modifier.maxAmount == 0 || modifier.amount < modifier.maxAmount) && (modifierAmount < groupModifier.maxAmount || groupModifier.maxAmount == 0)) {
            modifier.amount++
        }
        updateData()
    }

    override fun onGroupModifierBtnMinusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        if (modifier.amount > modifier.minAmount) modifier.amount--
        updateData()
    }

    override fun onChildModifierSelected(groupModifier: ProductGroupModifier, modifier: ProductModifier) {
        // Single-choice group: all modifiers are cleared, then this one is set. Tapping the
        // already selected one (amount 1) in a group with minAmount 0 leaves nothing selected.
        if (groupModifier.maxAmount == 1) {
            val check = modifier.amount
            groupModifier.modifiers.forEach { it.amount = 0 }
            modifier.amount = 1
            if (check == 1 && groupModifier.minAmount == 0) {
                modifier.amount = 0
            }
        }
        updateData()
    }

    /**
     * Sends priceForQuantity and amount of the current product, or 0.0 and 0 when none is
     * selected.
     */
    private fun updateData() {
        currentProduct?.let {
            contract.setSum(it.priceForQuantity)
        } ?: run { contract.setSum(0.0) }

        contract.setQuantity(currentProduct?.let {
            it.amount
        } ?: run { 0 })
    }
}
