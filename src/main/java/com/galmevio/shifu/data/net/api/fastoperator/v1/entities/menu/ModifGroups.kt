package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList

/**
 * Modifier groups data class.
 */
data class ModifGroups(
    @param:Attribute(name = "Code") @field:Attribute(name = "Code") val code: String,
    @param:Attribute(name = "Name") @field:Attribute(name = "Name") val name: String,
    @param:Attribute(name = "Obligatory") @field:Attribute(name = "Obligatory") val obligatory: String,
    @param:ElementList(entry = "Item", name = "Parts", required = false) @field:ElementList(entry = "Item", name = "Parts", required = false) val parts: ArrayList<Modificator>? = null
)
