package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.orders

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * One order of the GetOrders reply; DateCreate is "dd.MM.yyyy HH:mm:ss", amounts are text.
 */
@Root(name = "Order", strict = false)
class Order {
    @field:Attribute(name = "DateCreate", required = false)
    var dateCreate: String = ""

    /**
     * Amounts stay text and default to "0", so a missing attribute still parses as zero.
     */
    @field:Attribute(name = "TotalClearAmount", required = false)
    var totalClearAmount: String = "0"

    @field:Attribute(name = "StateCode", required = false)
    var stateCode: String = ""

    @field:Attribute(name = "State", required = false)
    var state: String = ""

    /**
     * Null, not an empty list, when the Products element is missing.
     */
    @field:ElementList(name = "Products", entry = "Product", required = false)
    var products: List<Product>? = null

    /**
     * An ordered line; its modifiers are lines of the same shape, as in the AddOrder XML.
     */
    @Root(name = "Product", strict = false)
    class Product {
        @field:Attribute(name = "Code", required = false)
        var code: String = ""

        @field:Attribute(name = "Name", required = false)
        var name: String = ""

        @field:Attribute(name = "Qty", required = false)
        var qty: String = "0"

        @field:Attribute(name = "Price", required = false)
        var price: String = "0"

        /**
         * Uses the same Product class, so each modifier has its own Modificators list. Defaults to
         * an empty list.
         */
        @field:ElementList(name = "Modificators", entry = "Product", required = false)
        var modificators: List<Product> = ArrayList()
    }
}
