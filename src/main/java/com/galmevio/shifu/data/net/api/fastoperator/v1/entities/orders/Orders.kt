package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.orders

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The GetOrders reply: the customer's orders, none when the element holds no Order.
 */
@Root(name = "Orders", strict = false)
class Orders {
    /**
     * Inline, so Order elements sit straight under Orders with no wrapping list element.
     */
    @field:ElementList(entry = "Order", inline = true, required = false)
    var orders: List<Order> = ArrayList()
}
