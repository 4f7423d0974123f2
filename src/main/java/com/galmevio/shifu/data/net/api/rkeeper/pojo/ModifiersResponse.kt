/*
 * Simple XML mapping of the r_keeper reference reply for modifiers, using the same envelope as the
 * menu reply: RK7QueryResult, then RK7Reference, then Items of Item. Non-strict roots skip
 * undeclared attributes, and missing ones stay null.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The GetRefData reply for MODIFIERS; Parent is the modifier group of each modifier.
 */
@Root(name = "RK7QueryResult", strict = false)
class ModifiersResponse(
    @field:Element(name = "RK7Reference", required = false)
    @param:Element(name = "RK7Reference", required = false)
    val data: Data? = null
) {

    @Root(name = "RK7Reference", strict = false)
    data class Data(
        @field:ElementList(name = "Items", entry = "Item", required = false)
        @param:ElementList(name = "Items", entry = "Item", required = false)
        val items: List<MenuItem>?
    )

    /**
     * Only Ident, Name and Parent are read. This MenuItem is nested in ModifiersResponse and is a
     * separate class from MenuResponse.MenuItem.
     */
    @Root(name = "Item", strict = false)
    data class MenuItem(
        @field:Attribute(name = "Ident", required = false)
        @param:Attribute(name = "Ident", required = false)
        val ident: String?,
        @field:Attribute(name = "Name", required = false)
        @param:Attribute(name = "Name", required = false)
        val name: String?,
        @field:Attribute(name = "Parent", required = false)
        @param:Attribute(name = "Parent", required = false)
        val parent: String?
    )
}
