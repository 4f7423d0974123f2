/*
 * Models a delivery address and a list of product codes and quantities as Simple XML data, and
 * renders it as one-line XML text. Each property has both a constructor-parameter and a field
 * annotation with the same name, so the class can be built from XML through its constructor and
 * written back out from its fields.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder

import java.io.StringWriter

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.core.Persister

/**
 * Every address attribute defaults to null, so an Address can be built from only the parts that
 * are known; products has no default and must always be passed.
 */
@Root(name = "Address", strict = false)
data class Address(
    @param:Attribute(name = "Department", required = false) @field:Attribute(name = "Department", required = false) val department: String? = null,
    @param:Attribute(name = "CityName", required = false) @field:Attribute(name = "CityName", required = false) val cityName: String? = null,
    @param:Attribute(name = "Station", required = false) @field:Attribute(name = "Station", required = false) val station: String? = null,
    @param:Attribute(name = "Street", required = false) @field:Attribute(name = "Street", required = false) val street: String? = null,
    @param:Attribute(name = "House", required = false) @field:Attribute(name = "House", required = false) val house: String? = null,
    @param:Attribute(name = "Corpus", required = false) @field:Attribute(name = "Corpus", required = false) val corpus: String? = null,
    @param:Attribute(name = "Building", required = false) @field:Attribute(name = "Building", required = false) val building: String? = null,
    @param:Attribute(name = "Flat", required = false) @field:Attribute(name = "Flat", required = false) val flat: String? = null,
    @param:Attribute(name = "Porch", required = false) @field:Attribute(name = "Porch", required = false) val porch: String? = null,
    @param:Attribute(name = "Floor", required = false) @field:Attribute(name = "Floor", required = false) val floor: String? = null,
    @param:Attribute(name = "DoorCode", required = false) @field:Attribute(name = "DoorCode", required = false) val doorCode: String? = null,
    @param:Attribute(name = "Country", required = false) @field:Attribute(name = "Country", required = false) val country: String? = null,
    @param:ElementList(entry = "Product", name = "Products", required = false) @field:ElementList(entry = "Product", name = "Products", required = false) val products: List<Product>
) {
    // Serialises this object with a new Persister, then flattens the indented output: each newline
    // becomes a space, and each run of two spaces is removed, left to right. For example, a
    // newline followed by three indent spaces becomes four spaces, which disappear entirely, while
    // a run of three spaces leaves one behind.
    fun toXml(): String {
        val writer = StringWriter()
        Persister().write(this, writer)
        val s = writer.toString()
        return s.replace('\n', ' ')
            .replace("  ", "")
    }

    // Written as one Product entry inside the Products element, with the item code and quantity as
    // text attributes.
    data class Product(
        @param:Attribute(name = "Code", required = false) @field:Attribute(name = "Code", required = false) val code: String,
        @param:Attribute(name = "Qty", required = false) @field:Attribute(name = "Qty", required = false) val qty: String
    )
}
