package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The GetCustomer reply, and the customer element of an order (only Login and FIO set there).
 */
@Root(name = "Customer", strict = false)
class Customer {
    @field:Attribute(name = "Login", required = false)
    var login: String = ""

    @field:Attribute(name = "FIO", required = false)
    var fio: String = ""

    /**
     * Code is nullable while the other attributes default to empty text, so a missing Code can be
     * told apart from an empty one.
     */
    @field:Attribute(name = "Code", required = false)
    var code: String? = null

    @field:Attribute(name = "DateOfBirth", required = false)
    var dateOfBirth: String = ""
}
