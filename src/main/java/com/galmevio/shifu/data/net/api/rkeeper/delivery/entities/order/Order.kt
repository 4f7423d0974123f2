/*
 * Turns a domain product into a nested order line for the delivery request. The product becomes a
 * DISH line, and its modifiers become MODIFIER child lines in items. Amounts are multiplied by
 * 1000 on the way out, and toPrice divides by the same factor.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

data class Order(
    val id: String,
    val type: ProductType,
    val qnt: Int,
    val crm: Boolean = false,
    val items: List<Order>? = null
) {
    companion object {

        private const val DIVIDER = 1000

        fun from(product: Product): Order {
            return Order(
                product.id,
                ProductType.DISH,
                toServerAmount(product.amount),
                false,
                createModifiers(product)
            )
        }

        /**
         * Modifier lines keep crm false and items null, so nesting stops at one level below the
         * dish.
         */
        private fun convertModifier(modifier: ProductModifier): Order {
            return Order(
                modifier.modifierId,
                ProductType.MODIFIER,
                toServerAmount(modifier.amount)
            )
        }

        private fun createModifiers(product: Product): List<Order> {
            // Modifiers from all group modifiers come first, then the product's own modifiers. A
            // product with neither gives an empty list rather than null.
            val modifiers = product.groupModifiers.flatMap { it.modifiers }.map { convertModifier(it) }
            val groupModifiers = product.modifiers.map { convertModifier(it) }

            val result = mutableListOf<Order>()
            result.addAll(modifiers)
            result.addAll(groupModifiers)

            return result
        }

        /**
         * Scales a whole amount for the server, e.g. 2 becomes 2000.
         */
        private fun toServerAmount(amount: Int): Int {
            return amount * DIVIDER
        }

        /**
         * Reverses the scaling into a Double, e.g. 1500 becomes 1.5.
         */
        fun toPrice(amount: Int): Double {
            return (amount.toDouble() / DIVIDER)
        }
    }
}
