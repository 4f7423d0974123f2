/*
 * Holds one order as a plain immutable value, with nested parts such as customer, items, payments
 * and timing kept as their own types and the order's moments stored as raw strings, unparsed.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * Every property is non-nullable, so a caller must supply each one. Equality and copy cover all
 * fields. Status is typed Any, so readers must check its runtime type before use.
 */
data class OrderX(
    val cancelInfo: CancelInfo,
    val combos: List<Combo>,
    val comment: String,
    val completeBefore: String,
    val conception: Conception,
    val cookingStartTime: String,
    val courierInfo: CourierInfo,
    val customer: Customer,
    val deliveryDuration: Int,
    val deliveryPoint: DeliveryPoint,
    val discounts: List<Discount>,
    val externalCourierService: ExternalCourierService,
    val guestsInfo: GuestsInfo,
    val indexInCourierRoute: Int,
    val isDeleted: Boolean,
    val items: List<Item>,
    val marketingSource: MarketingSource,
    val movedFromDeliveryId: String,
    val movedFromOrganizationId: String,
    val movedFromTerminalGroupId: String,
    val number: Int,
    val operator: Operator,
    val orderType: OrderType,
    val parentDeliveryId: String,
    val payments: List<Payment>,
    val phone: String,
    val problem: Problem,
    val processedPaymentsSum: Int,
    val sourceKey: String,
    val status: Any,
    val sum: Int,
    val terminalGroupId: String,
    val tips: List<Tip>,
    val whenBillPrinted: String,
    val whenClosed: String,
    val whenConfirmed: String,
    val whenCreated: String,
    val whenDelivered: String,
    val whenPrinted: String,
    val whenReceivedByApi: String,
    val whenReceivedFromFront: String,
    val whenSended: String
)
