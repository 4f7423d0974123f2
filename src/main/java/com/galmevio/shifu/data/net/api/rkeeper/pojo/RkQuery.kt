/*
 * Wraps one RK7CMD command in an RK7Query root for serialization and offers prebuilt GetRefData
 * requests, one per reference name.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "RK7Query", strict = false)
data class RkQuery(
        @field:Element(name = "RK7CMD")
        var cmd: RkQueryCmd

) {
    /**
     * These instances are shared and cmd is a var, so changing one alters every later request that
     * uses it.
     */
    companion object {
        val PRODUCTS_QUERY = RkQuery(RkQueryCmdGetData("GetRefData", "MenuItems"))
        val GROUPS_QUERY = RkQuery(RkQueryCmdGetData("GetRefData", "CATEGLIST"))
        val PRICES_QUERY = RkQuery(RkQueryCmdGetData("GetRefData", "PRICES"))
        val MOD_SHAMES_QUERY = RkQuery(RkQueryCmdGetData("GetRefData", "MODISCHEMEDETAILS"))
        val MODIFIERS_QUERY = RkQuery(RkQueryCmdGetData("GetRefData", "MODIFIERS"))
    }
}
