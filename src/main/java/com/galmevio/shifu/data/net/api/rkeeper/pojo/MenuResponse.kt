/*
 * Simple XML mapping of r_keeper reference data. RK7QueryResult holds one RK7Reference, whose
 * Items list holds Item entries carrying attributes. Non-strict roots skip anything not declared,
 * and optional annotations leave missing parts null, so an empty or partial reply gives null data
 * or null items instead of an error. Each value carries both a field annotation and a param
 * annotation so Simple XML can match the constructor parameters of these immutable classes.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The GetRefData reply for MenuItems and CATEGLIST; both carry Ident, Name, Status and a parent.
 */
@Root(name = "RK7QueryResult", strict = false)
class MenuResponse(
    @field:Element(name = "RK7Reference", required = false)
    @param:Element(name = "RK7Reference", required = false)
    val data: Data? = null
) {

    /**
     * name Items and entry Item read the Items wrapper element and each Item child inside it.
     */
    @Root(name = "RK7Reference", strict = false)
    data class Data(
        @field:ElementList(name = "Items", entry = "Item", required = false)
        @param:ElementList(name = "Items", entry = "Item", required = false)
        val items: List<MenuItem>?
    )

    /**
     * Every attribute, Ident included, is kept as the string sent, so callers parse numbers
     * themselves.
     */
    @Root(name = "Item", strict = false)
    data class MenuItem(
        @field:Attribute(name = "Ident", required = false)
        @param:Attribute(name = "Ident", required = false)
        val ident: String?,
        @field:Attribute(name = "Name", required = false)
        @param:Attribute(name = "Name", required = false)
        val name: String?,
        @field:Attribute(name = "Status", required = false)
        @param:Attribute(name = "Status", required = false)
        val status: String?,
        @field:Attribute(name = "MainParentIdent", required = false)
        @param:Attribute(name = "MainParentIdent", required = false)
        val mainParentIdent: String?,
        @field:Attribute(name = "Comment", required = false)
        @param:Attribute(name = "Comment", required = false)
        val comment: String?,
        @field:Attribute(name = "LargeImagePath", required = false)
        @param:Attribute(name = "LargeImagePath", required = false)
        val largeImagePath: String?,
        @field:Attribute(name = "ModiScheme", required = false)
        @param:Attribute(name = "ModiScheme", required = false)
        val modiScheme: String?,
        @field:Attribute(name = "Parent", required = false)
        @param:Attribute(name = "Parent", required = false)
        val parent: String?
    )
}
