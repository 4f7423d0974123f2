package com.galmevio.shifu.data.net.api.fastoperator.v2.entities

import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Customer
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The v2 GetCustomer reply: the v1 Customer inside an "xml" element.
 */
@Root(name = "xml", strict = false)
class GetCustomerResponse {
    /**
     * A required element, so a reply without Customer fails to parse instead of leaving this
     * unset.
     */
    @field:Element(name = "Customer")
    lateinit var customer: Customer
}
