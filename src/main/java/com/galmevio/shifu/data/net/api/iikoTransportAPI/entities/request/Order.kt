/*
 * Describes an order sent in a request. Every field is nullable with a null default, so callers
 * set only what a given order needs, such as items, payments, a customer, tables, tips or a
 * delivery point.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Combo

/**
 * orderServiceType is typed Any?, so any value is accepted there without a compile-time type
 * check.
 */
data class Order (
    val SyrveCard5Info: SyrveCard5Info? = null,
    val combos: List<Combo>? = null,
    val customer: Customer? = null,
    val discountsInfo: DiscountsInfo? = null,
    val externalNumber: String? = null,
    val guestCount: Int? = null,
    val guests: Guests? = null,
    val id: String? = null,
    val items: List<Item>? = null,
    val orderTypeId: String? = null,
    val payments: List<Payment>? = null,
    val phone: String? = null,
    val sourceKey: String? = null,
    val tabName: String? = null,
    val tableIds: List<String>? = null,
    val tips: List<Tip>? = null,
    val comment: String? = null,
    val completeBefore: String? = null,
    val deliveryPoint: DeliveryPoint? = null,
    val marketingSourceId: String? = null,
    val operatorId: String? = null,
    val orderServiceType: Any? = null
)
