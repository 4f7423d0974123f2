/*
 * Builds the request item for one product. Item holds the amount, optional combo data, a comment,
 * the product id, a type and a modifier list. Its companion's from() turns a domain Product into
 * this shape. Standalone modifiers and those inside modifier groups are merged into one flat list,
 * and each grouped entry carries its group's id.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.ComboInformation
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request.order.Modifier
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Every field except amount defaults to null, so an Item can be built with only an amount.
 */
data class Item(
    val amount: Double,
    val comboInformation: ComboInformation? = null,
    val comment: String? = null,
    val productId: String? = null,
    val type: String? = null,
    val modifiers: List<Modifier>? = null
) {
    companion object {
        /**
         * Copies the product id and sets type to the literal "Product". comboInformation and
         * comment stay null.
         */
        fun from(product: Product): Item {
            val modifiers = mutableListOf<Modifier>()
            // Ungrouped modifiers go first in the list, built without a productGroupId argument.
            product.modifiers.forEach {
                modifiers.add(
                    Modifier(
                        productId = it.modifierId,
                        amount = it.amount,
                        price = it.price
                    )
                )
            }
            // Grouped modifiers follow all the ungrouped ones, and each takes its group's
            // modifierId as productGroupId. An empty group adds nothing.
            product.groupModifiers.forEach { group ->
                group.modifiers.forEach {
                    modifiers.add(
                        Modifier(
                            productGroupId = group.modifierId,
                            productId = it.modifierId,
                            amount = it.amount,
                            price = it.price
                        )
                    )
                }
            }
            // Grams divide by 1000, so 250 g becomes amount 0.25; other units pass unchanged.
            // Modifiers with amount 0 are dropped.
            return Item(
                productId = product.id,
                type = "Product",
                // Weight in grams is sent in kilograms
                amount = if (product.measureUnit == MeasureUnit.GRAM) product.amount / 1000.0 else product.amount.toDouble(),
                modifiers = modifiers.filter { it.amount != 0 }
            )
        }
    }
}
