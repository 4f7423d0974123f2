/*
 * SimpleXML mapping of an Address element. Every attribute is an optional, nullable String, so a
 * reply with missing attributes still parses.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The delivery address of an order; unset (null) attributes are left out of the XML.
 */
@Root(name = "Address", strict = false)
class Address {
    @field:Attribute(name = "CityCode", required = false)
    var cityCode: String? = null

    @field:Attribute(name = "CityName", required = false)
    var cityName: String? = null

    @field:Attribute(name = "StreetName", required = false)
    var streetName: String? = null

    @field:Attribute(name = "House", required = false)
    var house: String? = null

    @field:Attribute(name = "Flat", required = false)
    var flat: String? = null

    /**
     * Porch and Floor are kept as text, so values are written exactly as set, with no numeric
     * check.
     */
    @field:Attribute(name = "Porch", required = false)
    var porch: String? = null

    @field:Attribute(name = "Floor", required = false)
    var floor: String? = null
}
