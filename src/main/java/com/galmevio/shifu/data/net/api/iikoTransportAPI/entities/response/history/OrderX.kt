/*
 * Holds one order as an immutable value, bundling its customer, courier, delivery point, line
 * items, payments, totals, status and a series of when-named timestamps. No logic runs here; other
 * code reads the fields directly.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.CancelInfo
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.CourierInfo
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Customer
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.DeliveryPoint
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.GuestsInfo

/**
 * Every property is non-nullable with no default, so each must be supplied when an instance is
 * built. The timestamps stay as raw strings and are not parsed. Several fields typed Any accept
 * any non-null value. As a data class, equals, hashCode and copy cover all properties, including
 * the item and payment lists.
 */
data class OrderX(
    val cancelInfo: CancelInfo,
    val combos: Any,
    val comment: String,
    val completeBefore: String,
    val conception: Any,
    val cookingStartTime: String,
    val courierInfo: CourierInfo,
    val customer: Customer,
    val deliveryDuration: Int,
    val deliveryPoint: DeliveryPoint,
    val discounts: Any,
    val externalCourierService: Any,
    val guestsInfo: GuestsInfo,
    val indexInCourierRoute: Any,
    val isDeleted: Boolean,
    val items: List<Item>,
    val marketingSource: Any,
    val movedFromDeliveryId: Any,
    val movedFromOrganizationId: Any,
    val movedFromTerminalGroupId: Any,
    val movedToDeliveryId: Any,
    val movedToOrganizationId: Any,
    val movedToTerminalGroupId: Any,
    val number: Int,
    val operator: Operator,
    val orderType: OrderType,
    val parentDeliveryId: Any,
    val payments: List<Payment>,
    val phone: String,
    val problem: Any,
    val processedPaymentsSum: Double,
    val sourceKey: String,
    val status: String,
    val sum: Double,
    val terminalGroupId: String,
    val tips: Any,
    val whenBillPrinted: String,
    val whenClosed: String,
    val whenConfirmed: String,
    val whenCookingCompleted: Any,
    val whenCreated: String,
    val whenDelivered: String,
    val whenPrinted: String,
    val whenReceivedByApi: String,
    val whenReceivedFromFront: String,
    val whenSended: String
)
