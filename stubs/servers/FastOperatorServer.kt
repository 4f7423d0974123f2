// Stands in for the FastOperator server (its XML API; v1, or v2 with its "xml"-wrapped customer
// answers): the calls of IFastOperatorApi v1 and v2, doing their work on the data file
// stubs/servers/fastoperator-data.json (menu by brand, streets by city, departments by city,
// customers, loyalty cards, orders). XML requests come as form fields (XML, Order); errors are
// answered as <xml Error="…"/>.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class FastOperatorServer(private val v2: Boolean = false, dataFile: File = File("stubs/servers/fastoperator-data.json")) : PosServer(dataFile) {

    override val contentType = "text/xml; charset=utf-8"

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        return JsonPrimitive(when (call.path.removePrefix("/")) {
            "GetMenu" -> xml("Menu", JsonObject().apply {
                add("Path", data.getAsJsonObject("path").deepCopy().apply { addProperty("Parts", url + get("Parts").asString) })
                add("Category", rows("categories").filter { p["Brand"].isNullOrEmpty() || it.text("Brand") == p["Brand"] }.toJson())
            })
            "GetStreets" -> xml("Streets", JsonObject().apply { add("Street", rows("streets").filter { it.text("CityCode") == p["CityCode"] }.toJson()) })
            "GetDepartment" -> department(parseXml(p["Address"]!!).getAttribute("CityName"))
            "GetLoginExists" -> (customer(p["Login"]) != null).toString()
            "GetCustomer" -> customer(p["Login"])?.let { xml("Customer", it) }?.let { if (v2) "<xml>$it</xml>" else it } ?: error("Customer not found")
            "EditCustomer" -> editCustomer(parseXml(p["XML"]!!))
            "GetCard" -> rows("cards").firstOrNull { it.text("Phone") == parseXml(p["XML"]!!).getAttribute("Phone") }?.let { xml("xml", it) } ?: error("Card not found")
            "GetOrders" -> xml("Orders", JsonObject().apply { add("Order", rows("orders").filter { it.text("Login") == p["Login"] }.toJson()) })
            "AddOrder" -> addOrder(parseXml(p["Order"]!!), p["OrderText"].orEmpty())
            else -> return null
        })
    }

    private fun error(text: String) = xml("xml", JsonObject().apply { addProperty("Error", text) })

    private fun customer(login: String?) = rows("customers").firstOrNull { it.text("Login") == login }

    /** The department delivering to the city, with its terms. */
    private fun department(city: String) = rows("departments").firstOrNull { it.text("CityName") == city }?.let { xml("xml", it) }
            ?: error("No delivery to $city")

    /** Creates the customer of the XML's Login, or changes its name and birth date. */
    private fun editCustomer(xml: org.w3c.dom.Element): String {
        val login = xml.getAttribute("Login")
        if (login.isEmpty()) return if (v2) error("No login") else "false"
        val customer = customer(login) ?: insert("customers", "Code", JsonObject().apply { addProperty("Login", login) })
        listOf("FIO", "DateOfBirth").forEach { customer.addProperty(it, xml.getAttribute(it)) }
        customer.addProperty("City", xml.all("Address").firstOrNull()?.getAttribute("CityName"))
        return if (v2) xml("xml", JsonObject().apply { addProperty("Result", customer.text("Code")) }) else "true"
    }

    /** An order of menu items (and their modifiers), priced from the menu, for the customer's login; answers its code. */
    private fun addOrder(order: org.w3c.dom.Element, text: String): String {
        val items = items(rows("categories"))
        fun line(product: org.w3c.dom.Element): JsonObject? = items[product.getAttribute("Code")]?.let { item ->
            JsonObject().apply {
                listOf("Code", "Name", "Price").forEach { addProperty(it, item.text(it)) }
                addProperty("Qty", product.getAttribute("Qty"))
            }
        }
        val lines = order.all("Products").first().childNodes.let { nodes -> (0 until nodes.length).mapNotNull { nodes.item(it) as? org.w3c.dom.Element } }
        val products = lines.map { product ->
            (line(product) ?: return error("Unknown product ${product.getAttribute("Code")}")).apply {
                add("Modificators/Product", product.all("Product").map { line(it) ?: return error("Unknown modifier ${it.getAttribute("Code")}") }.toJson())
            }
        }
        if (products.isEmpty()) return error("No products")
        val total = products.sumOf { p -> (listOf(p) + p.getAsJsonArray("Modificators/Product").map { it.asJsonObject }).sumOf { it.text("Price")!!.toDouble() * it.text("Qty")!!.toDouble() } }
        val row = insert("orders", "Code", order.row().apply {
            addProperty("Login", order.all("Customer").first().getAttribute("Login"))
            addProperty("OrderText", text)
            addProperty("DateCreate", SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(Date()))
            addProperty("StateCode", "1")
            addProperty("State", "New")
            addProperty("TotalClearAmount", total.toString())
            add("Products/Product", JsonArray().also { a -> products.forEach { a.add(it) } })
        })
        return xml("xml", JsonObject().apply { addProperty("Code", row.text("Code")) })
    }

    /** The menu's items by code, in every category and subcategory. */
    private fun items(categories: List<JsonObject>): Map<String, JsonObject> = categories.flatMap { category ->
        category.getAsJsonArray("Items/Item").orEmpty().map { it.asJsonObject }.map { it.text("Code")!! to it } +
                items(category.getAsJsonArray("Category").orEmpty().map { it.asJsonObject }).toList()
    }.toMap()

    private fun JsonArray?.orEmpty() = this ?: JsonArray()
}
