/*
 * Holds the data of one order as an immutable Kotlin data class. Every field is a read-only val,
 * mixing nested entity objects, lists, sums and timestamps kept as strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * Equality, hashCode and copy cover all 22 fields. Status is typed Any, so callers must check or
 * cast it before use.
 */
data class OrderXX(
    val combos: List<Combo>,
    val conception: Conception,
    val customer: Customer,
    val discounts: List<Discount>,
    val guestsInfo: GuestsInfo,
    val items: List<Item>,
    val number: Int,
    val orderType: OrderType,
    val payments: List<Payment>,
    val phone: String,
    val processedPaymentsSum: Int,
    val sourceKey: String,
    val status: Any,
    val sum: Double,
    val tabName: String,
    val tableIds: List<String>,
    val terminalGroupId: String,
    val tips: List<Tip>,
    val waiter: Waiter,
    val whenBillPrinted: String,
    val whenClosed: String,
    val whenCreated: String
)
