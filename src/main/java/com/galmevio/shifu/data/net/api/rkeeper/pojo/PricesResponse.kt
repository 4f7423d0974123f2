/*
 * Maps an RK7QueryResult XML reply to Kotlin objects with Simple XML. The root holds an optional
 * RK7Reference, whose Items list holds Item entries, and every Item attribute is read as a string.
 * All mappings are non-strict and optional, so unknown tags are skipped and absent parts become
 * null instead of failing the parse.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "RK7QueryResult", strict = false)
data class PricesResponse(
        @param:Element(name = "RK7Reference", required = false) @field:Element(name = "RK7Reference", required = false)
        val data: Data? = null
) {
    /**
     * items is null when the Items element is missing, and can be an empty list when it has no
     * Item entries.
     */
    @Root(name = "RK7Reference", strict = false)
    data class Data (
            @param:ElementList(name = "Items", entry = "Item", required = false) @field:ElementList(name = "Items", entry = "Item", required = false)
            val items: List<PriceItem>?
    )

    /**
     * Numeric-looking attributes such as Value stay raw strings, so callers must parse them and
     * handle null.
     */
    @Root(name = "Item", strict = false)
    data class PriceItem (
            @param:Attribute(name = "GUIDString", required = false) @field:Attribute(name = "GUIDString", required = false)
            val guId: String?,
            @param:Attribute(name = "Ident", required = false) @field:Attribute(name = "Ident", required = false)
            val ident: String?,
            @param:Attribute(name = "ObjectID", required = false) @field:Attribute(name = "ObjectID", required = false)
            val objectId: String?,
            @param:Attribute(name = "ItemIdent", required = false) @field:Attribute(name = "ItemIdent", required = false)
            val itemIdent: String?,
            @param:Attribute(name = "Modifiers", required = false) @field:Attribute(name = "Modifiers", required = false)
            val modifiers: String?,
            @param:Attribute(name = "PriceType", required = false) @field:Attribute(name = "PriceType", required = false)
            val priceType: String?,
            @param:Attribute(name = "SourceIdent", required = false) @field:Attribute(name = "SourceIdent", required = false)
            val sourceIdent: String?,
            @param:Attribute(name = "Species", required = false) @field:Attribute(name = "Species", required = false)
            val species: String?,
            @param:Attribute(name = "Value", required = false) @field:Attribute(name = "Value", required = false)
            val value: String?,
    )
}
