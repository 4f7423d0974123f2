/*
 * Maps an RK7QueryResult XML document into read-only Kotlin objects with the Simple XML framework.
 * Parsing goes from the root to its optional RK7Reference element, then to the Items list, where
 * each Item element becomes one MenuItem whose attributes are kept as raw strings. Every binding
 * is optional and every root is non-strict, so absent parts come back as null and unknown elements
 * or attributes are skipped instead of failing the read.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "RK7QueryResult", strict = false)
class ModifiersShamesResponse(
    @field:Element(name = "RK7Reference", required = false)
    @param:Element(name = "RK7Reference", required = false)
    val data: Data? = null
) {

    /**
     * Reads an Items wrapper whose Item children each become a MenuItem. items is null, not empty,
     * when the wrapper is missing, so callers need a null check.
     */
    @Root(name = "RK7Reference", strict = false)
    data class Data(
        @field:ElementList(name = "Items", entry = "Item", required = false)
        @param:ElementList(name = "Items", entry = "Item", required = false)
        val items: List<MenuItem>?
    )

    /**
     * All twenty attributes map to nullable Strings with required=false, so an Item lacking any of
     * them still parses. Values such as UpLimit or SortNum reach the caller unconverted. Matching
     * uses the annotation's attribute name, not the property name: assignChildrenOnServer reads
     * AssignChildsOnServer.
     */
    @Root(name = "Item", strict = false)
    data class MenuItem(
        @field:Attribute(name = "AddUntilUpperLimit", required = false)
        @param:Attribute(name = "AddUntilUpperLimit", required = false)
        val addUntilUpperLimit: String?,
        @field:Attribute(name = "AssignChildsOnServer", required = false)
        @param:Attribute(name = "AssignChildsOnServer", required = false)
        val assignChildrenOnServer: String?,
        @field:Attribute(name = "ChangesPrice", required = false)
        @param:Attribute(name = "ChangesPrice", required = false)
        val changesPrice: String?,
        @field:Attribute(name = "DefaultModifier", required = false)
        @param:Attribute(name = "DefaultModifier", required = false)
        val defaultModifier: String?,
        @field:Attribute(name = "DownLimit", required = false)
        @param:Attribute(name = "DownLimit", required = false)
        val downLimit: String?,
        @field:Attribute(name = "Flags", required = false)
        @param:Attribute(name = "Flags", required = false)
        val flags: String?,
        @field:Attribute(name = "FreeCount", required = false)
        @param:Attribute(name = "FreeCount", required = false)
        val freeCount: String?,
        @field:Attribute(name = "GUIDString", required = false)
        @param:Attribute(name = "GUIDString", required = false)
        val gUIDString: String?,
        @field:Attribute(name = "Ident", required = false)
        @param:Attribute(name = "Ident", required = false)
        val ident: String?,
        @field:Attribute(name = "ItemIdent", required = false)
        @param:Attribute(name = "ItemIdent", required = false)
        val itemIdent: String?,
        @field:Attribute(name = "ModiGroup", required = false)
        @param:Attribute(name = "ModiGroup", required = false)
        val modiGroup: String?,
        @field:Attribute(name = "ModiScheme", required = false)
        @param:Attribute(name = "ModiScheme", required = false)
        val modiScheme: String?,
        @field:Attribute(name = "ReadOnlyName", required = false)
        @param:Attribute(name = "ReadOnlyName", required = false)
        val readOnlyName: String?,
        @field:Attribute(name = "ReplaceDefModifier", required = false)
        @param:Attribute(name = "ReplaceDefModifier", required = false)
        val replaceDefModifier: String?,
        @field:Attribute(name = "SHQuantity", required = false)
        @param:Attribute(name = "SHQuantity", required = false)
        val shQuantity: String?,
        @field:Attribute(name = "SortNum", required = false)
        @param:Attribute(name = "SortNum", required = false)
        val sortNum: String?,
        @field:Attribute(name = "SourceIdent", required = false)
        @param:Attribute(name = "SourceIdent", required = false)
        val sourceIdent: String?,
        @field:Attribute(name = "UpLimit", required = false)
        @param:Attribute(name = "UpLimit", required = false)
        val upLimit: String?,
        @field:Attribute(name = "UseDownLimit", required = false)
        @param:Attribute(name = "UseDownLimit", required = false)
        val useDownLimit: String?,
        @field:Attribute(name = "UseUpLimit", required = false)
        @param:Attribute(name = "UseUpLimit", required = false)
        val useUpLimit: String?
    )
}
