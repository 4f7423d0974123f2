package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * A named property of a menu item, e.g. Name "AltName" with the display name as Value.
 */
@Root(name = "Item", strict = false)
class Property {
    @field:Attribute(name = "Name", required = false)
    var name: String = ""

    /**
     * Value stays null when absent, while Name defaults to empty text.
     */
    @field:Attribute(name = "Value", required = false)
    var value: String? = null
}
