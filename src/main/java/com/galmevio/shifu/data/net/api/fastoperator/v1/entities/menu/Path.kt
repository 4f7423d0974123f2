package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Maps the Path element; strict = false skips unknown attributes and children, but all five
 * attributes are required, so a missing one fails parsing.
 */
@Root(name = "Path", strict = false)
data class Path(@Attribute(name = "Actions") val actions: String,
                         @Attribute(name = "Brands") val brands: String,
                         @Attribute(name = "Categories") val categories: String,
                         @Attribute(name = "Parts") val parts: String,
                         @Attribute(name = "Promo") val promo: String)
