/*
 * Simple XML mapping of the r_keeper RK7QueryResult reply. strict = false skips undeclared
 * elements and attributes, and required = false leaves absent parts null. Each value carries both
 * a field annotation and a param annotation so Simple XML can fill the constructor of these
 * immutable Kotlin classes.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The reply to CreateOrder and SaveOrder: the order's guid (used by SaveOrder) and its orderIdent.
 */
@Root(name = "RK7QueryResult", strict = false)
class CreateOrderResponse(
    @field:Element(name = "Order", required = false)
    @param:Element(name = "Order", required = false)
    val order: Order?
) {

    @Root(name = "Order", strict = false)
    data class Order(
        @field:Attribute(name = "guid", required = false)
        @param:Attribute(name = "guid", required = false)
        val guid: String?,
        @field:Attribute(name = "orderIdent", required = false)
        @param:Attribute(name = "orderIdent", required = false)
        val orderIdent: String?
    )
}
