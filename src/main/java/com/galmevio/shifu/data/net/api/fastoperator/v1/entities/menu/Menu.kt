package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Menu data class.
 */
@Root(name = "Menu", strict = false)
data class Menu(
    @param:Element(name = "Path", required = false) @field:Element(name = "Path", required = false) val path: Path? = null,
    @param:ElementList(inline = true, name = "Category") @field:ElementList(inline = true, name = "Category") val categories: ArrayList<Category>
)
