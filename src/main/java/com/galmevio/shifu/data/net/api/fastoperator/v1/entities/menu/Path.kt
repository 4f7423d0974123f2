/*
 * Maps the five string attributes of an XML element named Path onto an immutable Kotlin value
 * through Simple XML annotations.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * No attribute sets required = false, so reading a Path that lacks any of the five fails, while
 * strict = false lets unknown attributes or child elements pass.
 */
@Root(name = "Path", strict = false)
data class Path(@param:Attribute(name = "Actions") @field:Attribute(name = "Actions") val actions: String,
                         @param:Attribute(name = "Brands") @field:Attribute(name = "Brands") val brands: String,
                         @param:Attribute(name = "Categories") @field:Attribute(name = "Categories") val categories: String,
                         @param:Attribute(name = "Parts") @field:Attribute(name = "Parts") val parts: String,
                         @param:Attribute(name = "Promo") @field:Attribute(name = "Promo") val promo: String)
