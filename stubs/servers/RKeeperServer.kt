// Stands in for the R-Keeper 7 XML interface (POST xmlinterface.xml with an RK7Query): the
// commands of RKeeperApi, doing their work on the data file stubs/servers/rkeeper-data.json
// (reference tables by RefName, tables, orders). SaveOrder takes only licence tokens the server
// holds, and it holds none: licences come from the UCS licence server, which refuses them all
// (UcsLicenceServer). Errors are answered as <RK7QueryResult Status="Query Executing Error" ErrorText="…"/>.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.w3c.dom.Element
import java.io.File
import java.util.UUID

class RKeeperServer(dataFile: File = File("stubs/servers/rkeeper-data.json")) : PosServer(dataFile) {

    override val contentType = "text/xml; charset=utf-8"

    override fun answer(call: Call): JsonElement? {
        if (call.path != "/xmlinterface.xml") return null
        val cmd = parseXml(call.body).all("RK7CMD").first()
        return JsonPrimitive(when (cmd.getAttribute("CMD")) {
            "GetRefData" -> cmd.getAttribute("RefName").let { ref ->
                if (data.has(ref)) result(JsonObject().apply { add("RK7Reference", JsonObject().apply { addProperty("Name", ref); add("Items/Item", data.get(ref)) }) })
                else error("Unknown reference $ref")
            }
            "CreateOrder" -> createOrder(cmd.all("Order").first())
            "SaveOrder" -> saveOrder(cmd)
            else -> error("Unknown command ${cmd.getAttribute("CMD")}")
        })
    }

    private fun result(row: JsonObject) = xml("RK7QueryResult", row.apply { addProperty("Status", "Ok") })

    private fun error(text: String) = xml("RK7QueryResult", JsonObject().apply { addProperty("Status", "Query Executing Error"); addProperty("ErrorText", text) })

    /** An order at a known table, with its guests and comment; answers its guid and number. */
    private fun createOrder(order: Element): String {
        val table = order.all("Table").firstOrNull()?.getAttribute("code")
        if (rows("tables").none { it.text("code") == table }) return error("Unknown table $table")
        val row = insert("orders", "orderIdent", order.row().apply {
            addProperty("guid", "{${UUID.randomUUID().toString().uppercase()}}")
            addProperty("table", table)
            add("guests", order.all("Guest").map { it.row() }.toJson())
        })
        return result(JsonObject().apply { add("Order", JsonObject().apply { addProperty("guid", row.text("guid")); addProperty("orderIdent", row.text("orderIdent")) }) })
    }

    /** Saves dishes of the menu into an order, under a licence token the server holds. */
    private fun saveOrder(cmd: Element): String {
        val licence = cmd.all("LicenseInfo").firstOrNull()?.getAttribute("licenseToken")
        if (rows("licences").none { it.text("token") == licence }) return error("Licence token is not valid")
        val order = rows("orders").firstOrNull { it.text("guid") == cmd.all("Order").first().getAttribute("guid") } ?: return error("Unknown order")
        val dishes = cmd.all("Dish").map { it.row() }
        if (dishes.any { dish -> rows("MenuItems").none { it.text("Ident") == dish.text("id") } }) return error("Unknown dish")
        order.add("dishes", dishes.toJson())
        return result(JsonObject().apply { add("Order", JsonObject().apply { addProperty("guid", order.text("guid")); addProperty("orderIdent", order.text("orderIdent")) }) })
    }
}
