/*
 * Maps an XML Category element onto an immutable data class, reading its scalar values from
 * attributes and its contents from nested lists. Child categories make the type recursive, so one
 * root can describe a whole menu tree.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict set to false, unknown attributes and elements are skipped. Only Code and Name are
 * required, so a missing one fails the read. Item entries sit inside a wrapping Items element,
 * while child Category elements appear inline directly under this one. Each annotation is placed
 * on both the parameter and the field so the parser can match constructor arguments to the mapped
 * values.
 */
@Root(name = "Category", strict = false)
data class Category(
    @param:Attribute(name = "Code") @field:Attribute(name = "Code")
    val code: String,

    @param:Attribute(name = "Level", required = false) @field:Attribute(name = "Level", required = false)
    val level: String? = null,

    @param:Attribute(name = "Name") @field:Attribute(name = "Name")
    val name: String,

    @param:Attribute(name = "NameEng", required = false) @field:Attribute(name = "NameEng", required = false)
    val nameEng: String? = null,

    @param:Attribute(name = "ParentCode", required = false) @field:Attribute(name = "ParentCode", required = false)
    val parentCode: String? = null,

    @param:Attribute(name = "Sort", required = false) @field:Attribute(name = "Sort", required = false)
    val sort: String? = null,

    @param:Attribute(name = "Visible", required = false) @field:Attribute(name = "Visible", required = false)
    val visible: String? = null,

    @param:ElementList(name = "Items", entry = "Item", required = false) @field:ElementList(name = "Items", entry = "Item", required = false)
    val items: List<Item>? = null,

    @param:ElementList(name = "Category", inline = true, required = false) @field:ElementList(name = "Category", inline = true, required = false)
    val categories: ArrayList<Category>? = null
)
