/*
 * Describes a nested order request (organization, order, customer, address, line items, modifiers
 * and payments) as plain data classes, with counts and money mostly held as strings. Only Item has
 * logic: its from builds a line item from a domain Product by copying its id, article and
 * priceForQuantity, scaling the amount by unit, and merging standalone and group modifiers into
 * one flat list.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities

import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product

data class IikoOrder(
    val organization: String,
    val order: Order,
    val customer: Customer,
    val deliveryTerminalId: String? = null,
    val discountCardTypeId: String? = null,
    val applicableManualConditions: List<String>? = null
) {

    data class Order(
        val discountCardTypeId: String? = null,
        val phone: String,
        val isSelfService: Boolean,
        val comment: String? = null,
        val address: Address?,
        val date: String,
        val personsCount: String? = null,
        val marketingSource: String? = null,
        val items: List<Item>,
        val paymentItems: List<PaymentItem>
    )

    data class Customer(

        val id: String,
        val name: String,
        val phone: String

    )
    data class Address(

        val city: String,
        val street: String,
        val streetId: String? = null,
        val home: String,
        val housing: String? = null,
        val apartment: String,
        val comment: String? = null,
        val floor: String,
        val entrance: String

    )
    data class Item(
        val id: String,
        val code: String?,
        val sum: String?,
        val amount: String,
        val modifiers: MutableList<Modifier> = mutableListOf(),
    ) {
        companion object {
            /**
             * Each call builds a new Item with a fresh modifier list, so later edits to one Item's
             * modifiers never touch another's.
             */
            fun from(product: Product) =
                Item(
                    id = product.id,
                    code = product.article,
                    sum = product.priceForQuantity.toString(),
                    // Gram-measured products are sent in kilograms
                    amount = run {
                        if (product.measureUnit == MeasureUnit.GRAM) {
                            // A 250 g product gives 250 / 1000.0 = 0.25, which is sent as "0.25".
                            product.amount / 1000.0
                        } else {
                            // Any other unit keeps its count, but as a Double, so an amount of 3
                            // is sent as "3.0".
                            product.amount.toDouble()
                        }
                    }.toString(),
                    // Only modifiers that are chosen or required are sent
                    modifiers = mutableListOf<Modifier>().apply {
                        // Standalone modifiers go first in the list and carry no groupId or
                        // groupName.
                        addAll(product.modifiers.filter { it.amount > 0 || it.required }
                            .map {
                                Modifier(
                                    id = it.modifierId,
                                    name = it.name,
                                    code = it.article,
                                    amount = it.amount
                                )
                            })
                        // flatMap flattens each group's child modifiers into the same list after
                        // the standalone ones, in group order. Each child is tagged with its
                        // parent group's name and modifierId so it stays linked to its group.
                        addAll(product.groupModifiers.flatMap { modifier ->
                            modifier.modifiers
                                .filter { it.amount > 0 || it.required }
                                .map {
                                    Modifier(
                                        id = it.modifierId,
                                        name = it.name,
                                        code = it.article,
                                        amount = it.amount,
                                        groupName = modifier.name,
                                        groupId = modifier.modifierId,
                                    )
                                }
                        })
                    }
                )
        }
    }

    data class Modifier(
        val id: String,
        val name: String,
        val amount: Int,
        val code: String? = null,
        val groupId: String? = null,
        val groupName: String? = null,
    )

    data class PaymentType(
        val id: String,
    )

    /**
     * sum is a string, as in Item, and additionalData is untyped, so whatever is put there is
     * passed on unchecked.
     */
    data class PaymentItem(
        val sum: String,
        val paymentType: PaymentType,
        val isProcessedExternally: Boolean,
        val additionalData: Any? = null,

        )

}
