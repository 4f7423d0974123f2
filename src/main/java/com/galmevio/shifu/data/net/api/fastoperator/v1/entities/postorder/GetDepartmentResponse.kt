package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Root element is "xml"; every field is optional, so a reply with only Error set still parses and
 * leaves the others null.
 */
@Root(name = "xml", strict = false)
data class GetDepartmentResponse(
    @Attribute(name = "DeliverySum", required = false) val deliverySum: String? = null,
    @Attribute(name = "DeliveryTime", required = false) val deliveryTime: String? = null,
    @Attribute(name = "Department", required = false) val department: String? = null,
    @Attribute(name = "Error", required = false) val error: String? = null,
    @Attribute(name = "MaxDeliveryTime", required = false) val maxDeliveryTime: String? = null,
    @Attribute(name = "MinSum", required = false) val minSum: String? = null
)
