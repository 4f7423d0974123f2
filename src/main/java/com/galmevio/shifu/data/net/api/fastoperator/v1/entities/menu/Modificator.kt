package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * A modifier reference of a menu item: the Code of another item of the menu.
 */
@Root(name = "Item", strict = false)
class Modificator {
    /**
     * Empty text, never null, when Code is missing.
     */
    @field:Attribute(name = "Code", required = false)
    var code: String = ""
}
