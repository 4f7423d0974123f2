package com.galmevio.shifu.data.net.api.fastoperator.v2.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The v2 EditCustomer reply; Result is empty or missing when the customer was not saved.
 */
@Root(name = "xml", strict = false)
class CreateCustomerResponse {
    /**
     * Nullable, so callers must treat both null and empty text as not saved.
     */
    @field:Attribute(name = "Result", required = false)
    var result: String? = null
}
