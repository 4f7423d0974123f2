/*
 * Models a SaveOrder request as a Simple XML tree. Serializing it gives an RK7CMD element whose
 * CMD attribute defaults to SaveOrder. Inside are a Session list of Dish entries, an Order with a
 * guid, and LicenseInfo with a nested LicenseInstance. Every value is a string, so callers must
 * format quantities and numbers themselves.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "RK7CMD")
data class RkQueryCmdSaveOrder(
    @field:Attribute(name = "CMD")
    var cmd: String = "SaveOrder",
    @field:ElementList(entry = "Dish", name = "Session")
    var products: List<Dish>,
    @field:Element(name = "Order")
    var order: Order,
    @field:Element(name = "LicenseInfo")
    var licenseInfo: LicenseInfo
) : RkQueryCmd {

    data class Order(
        @field:Attribute(name = "guid")
        var guid: String
    )

    /**
     * Modi is inline, so each Modi element sits directly under its Dish. Because it is not
     * required, a null modi list writes no Modi elements.
     */
    data class Dish(
        @field:Attribute(name = "id")
        var id: String,
        @field:Attribute(name = "quantity")
        var quantity: String,
        @field:ElementList(
            entry = "Modi",
            required = false,
            inline = true
        )
        var modi: List<Modi>? = null
    )

    data class Modi(
        @field:Attribute(name = "id")
        var id: String,
        @field:Attribute(name = "count")
        var count: String
    )

    data class LicenseInfo(
        @field:Attribute(name = "anchor")
        var anchor: String,
        @field:Attribute(name = "licenseToken")
        var licenseToken: String,
        @field:Element(name = "LicenseInstance")
        var licenseInstance: LicenseInstance
    )

    data class LicenseInstance(
        @field:Attribute(name = "guid")
        var guid: String,
        @field:Attribute(name = "seqNumber")
        var seqNumber: String
    )

}
