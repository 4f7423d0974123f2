/*
 * Nests the delivery history reply four levels deep. Each customer holds its orders, each order
 * holds its items, and each item holds its modifiers. Every level except the root carries its own
 * amount or sum as a Double.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ResponceIikoHistoryOrdersUser

/** Reply of iiko's orders/deliveryHistoryByPhone. */
data class IikoHistoryOrdersUser(val customersDeliveryHistory: List<CustomerDeliveryHistory>) {

    data class CustomerDeliveryHistory(val customerId: String?, val deliveryHistory: List<Order>)

    /** date is "yyyy-MM-dd HH:mm:ss". */
    data class Order(val orderId: String?, val date: String, val sum: Double, val status: String, val items: List<Item>)

    data class Item(val id: String, val name: String, val amount: Double, val sum: Double, val modifiers: List<Modifier>)

    data class Modifier(val id: String, val name: String, val groupId: String?, val amount: Double, val sum: Double)
}
