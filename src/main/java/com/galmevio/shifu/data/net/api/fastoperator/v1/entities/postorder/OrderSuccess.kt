package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The AddOrder reply; Code, the new order's code, is there only when the order was taken.
 */
@Root(name = "xml", strict = false)
class OrderSuccess {
    /**
     * Check for null before treating the order as placed.
     */
    @field:Attribute(name = "Code", required = false)
    var code: String? = null
}
