package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Item data class.
 */
@Root(name = "Item", strict = false)
data class Item(
    @param:Attribute(name = "Code") @field:Attribute(name = "Code") val code: String,
    @param:Attribute(name = "CodePicture", required = false) @field:Attribute(name = "CodePicture", required = false) val codePicture: String? = null,
    @param:Attribute(name = "Description") @field:Attribute(name = "Description") val description: String,
    @param:Attribute(name = "DescriptionEng", required = false) @field:Attribute(name = "DescriptionEng", required = false) val descriptionEng: String? = null,
    @param:Attribute(name = "DiscountIgnore", required = false) @field:Attribute(name = "DiscountIgnore", required = false) val discountIgnore: String? = null,
    @param:Attribute(name = "Energy", required = false) @field:Attribute(name = "Energy", required = false) val energy: String? = null,
    @param:Attribute(name = "Name") @field:Attribute(name = "Name") val name: String,
    @param:Attribute(name = "NameEng", required = false) @field:Attribute(name = "NameEng", required = false) val nameEng: String? = null,
    @param:Attribute(name = "NameShort", required = false) @field:Attribute(name = "NameShort", required = false) val nameShort: String? = null,
    @param:Attribute(name = "NameUkr", required = false) @field:Attribute(name = "NameUkr", required = false) val nameUkr: String? = null,
    @param:Attribute(name = "ParentCode", required = false) @field:Attribute(name = "ParentCode", required = false) val parentCode: String? = null,
    @param:Attribute(name = "Price") @field:Attribute(name = "Price") val price: String,
    @param:Attribute(name = "Recommended", required = false) @field:Attribute(name = "Recommended", required = false) val recommended: String? = null,
    @param:Attribute(name = "Size", required = false) @field:Attribute(name = "Size", required = false) val size: String? = null,
    @param:Attribute(name = "Sort", required = false) @field:Attribute(name = "Sort", required = false) val sort: String? = null,
    @param:Attribute(name = "UnitName", required = false) @field:Attribute(name = "UnitName", required = false) val unitName: String? = null,
    @param:Attribute(name = "Weight", required = false) @field:Attribute(name = "Weight", required = false) val weight: String? = null,
    @param:ElementList(entry = "Item", name = "Modificators", required = false) @field:ElementList(entry = "Item", name = "Modificators", required = false) val modificators: ArrayList<Modificator>? = null,
    @param:ElementList(entry = "Item", name = "ModifGroups", required = false) @field:ElementList(entry = "Item", name = "ModifGroups", required = false) val modifGroups: List<ModifGroups>? = null,
    @param:ElementList(entry = "Item", name = "Properties", required = false) @field:ElementList(entry = "Item", name = "Properties", required = false) val properties: ArrayList<Property>? = null
)
