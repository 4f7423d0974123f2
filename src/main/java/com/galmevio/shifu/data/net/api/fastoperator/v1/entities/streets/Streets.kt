/*
 * Reads the GetStreets reply into Street objects that hold only a name.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.streets

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The GetStreets reply: the streets of one city.
 */
@Root(name = "Streets", strict = false)
class Streets {
    /**
     * With inline, each Street element sits directly under Streets with no wrapper, and a reply
     * with no streets leaves the empty list.
     */
    @field:ElementList(entry = "Street", inline = true, required = false)
    var streets: List<Street> = ArrayList()

    @Root(name = "Street", strict = false)
    class Street {
        @field:Attribute(name = "Name", required = false)
        var name: String = ""
    }
}
