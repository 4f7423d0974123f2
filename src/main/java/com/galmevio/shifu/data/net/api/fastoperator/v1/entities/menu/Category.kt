package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * strict = false lets the parser skip XML attributes and elements that are not mapped here.
 */
@Root(name = "Category", strict = false)
data class Category(
    @field:Attribute(name = "Code")
    val code: String,

    @field:Attribute(name = "Level", required = false)
    val level: String? = null,

    @field:Attribute(name = "Name")
    val name: String,

    @field:Attribute(name = "NameEng", required = false)
    val nameEng: String? = null,

    @field:Attribute(name = "ParentCode", required = false)
    val parentCode: String? = null,

    @field:Attribute(name = "Sort", required = false)
    val sort: String? = null,

    @field:Attribute(name = "Visible", required = false)
    val visible: String? = null,

    @ElementList(name = "Items", entry = "Item", required = false)
    val items: List<Item>? = null,

    @ElementList(name = "Category", inline = true, required = false)
    val categories: ArrayList<Category>? = null
)
