/*
 * Reads delivery sums, delivery times, a department and an error text from the attributes of a
 * root element named xml.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Each attribute is optional and stays null when absent, and strict = false ignores anything else
 * in the document. No value is converted to a number here, so sums and times stay strings.
 */
@Root(name = "xml", strict = false)
data class GetDepartmentResponse(
    @param:Attribute(name = "DeliverySum", required = false) @field:Attribute(name = "DeliverySum", required = false) val deliverySum: String? = null,
    @param:Attribute(name = "DeliveryTime", required = false) @field:Attribute(name = "DeliveryTime", required = false) val deliveryTime: String? = null,
    @param:Attribute(name = "Department", required = false) @field:Attribute(name = "Department", required = false) val department: String? = null,
    @param:Attribute(name = "Error", required = false) @field:Attribute(name = "Error", required = false) val error: String? = null,
    @param:Attribute(name = "MaxDeliveryTime", required = false) @field:Attribute(name = "MaxDeliveryTime", required = false) val maxDeliveryTime: String? = null,
    @param:Attribute(name = "MinSum", required = false) @field:Attribute(name = "MinSum", required = false) val minSum: String? = null
)
