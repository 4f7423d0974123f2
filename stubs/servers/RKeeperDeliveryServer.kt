// Stands in for the R-Keeper delivery server (JSON API with a {"status", "errors", "data"}
// envelope): the calls of DlvUcsApi, doing their work on the data file
// stubs/servers/rkeeper-delivery-data.json (restaurant objects, clients with contacts, bonus
// accounts and cards, streets by city, dishes and their prices, delivery orders).
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

/**
 * Every call must first name a restaurant object found in the data, either by the objectId
 * parameter or by the body's objectid, before its path picks a handler. Only the four paths
 * matched below are answered, and other paths give null. A Clients or Contacts call whose client
 * is not found is answered with a 404 error. Order sums come from the stored dish prices.
 */
class RKeeperDeliveryServer(dataFile: File = File("stubs/servers/rkeeper-delivery-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        val body = call.json ?: JsonObject()
        if (rows("objects").none { it.text("id") == (p["objectId"] ?: body.text("objectid")) }) return fail("404", "Unknown object")
        val client = rows("clients").firstOrNull { it.text("id") == (p["Id"] ?: p["clientId"]) }
        return when (call.path.removePrefix("/")) {
            "crm/Clients" -> when {
                call.json == null -> client?.let { ok(it) }
                p["clientId"] != null -> client?.let { c -> listOf("firstname", "lastname", "birthday").forEach { k -> c.add(k, body.get(k)) }; ok(c) }
                else -> createClient(body)
            }
            "crm/Clients/Contacts" -> client?.let { c ->
                if (p["contactId"] == null) addContact(c, body)
                else c.getAsJsonArray("contacts").map { it.asJsonObject }.firstOrNull { it.text("id") == p["contactId"] }
                        ?.addProperty("value", body.text("value")) ?: return fail("404", "Unknown contact")
                ok(c)
            }
            "crm/Streets" -> ok(rows("streets").filter { it.text("cityId") == p["cityId"] }.map { it.deepCopy().apply { remove("cityId") } }.toJson())
            "savedeliveryorder" -> saveOrder(body)
            else -> return null
        } ?: fail("404", "Client not found")
    }

    private fun ok(data: JsonElement) = JsonObject().apply { addProperty("status", "Ok"); add("data", data) }

    private fun fail(code: String, details: String) = JsonObject().apply {
        addProperty("status", "Error")
        add("errors", listOf(JsonObject().apply { addProperty("code", code); addProperty("text", "Error"); addProperty("details", details) }).toJson())
    }

    private fun phone(client: JsonObject) = client.getAsJsonArray("contacts").map { it.asJsonObject }.firstOrNull { it.text("typeId") == "2" }?.text("value")

    /** A client with a phone no other client has, and an empty bonus account. */
    private fun createClient(body: JsonObject): JsonElement {
        val contacts = body.getAsJsonArray("contacts")?.map { it.asJsonObject }.orEmpty()
        val phone = contacts.firstOrNull { it.text("typeId") == "2" }?.text("value")
        if (phone.isNullOrEmpty() || rows("clients").any { phone(it) == phone }) return fail("409", "No phone, or a client has it already")
        val client = insert("clients", "id", JsonObject().apply {
            listOf("firstname", "lastname", "birthday").forEach { key -> body.get(key)?.let { add(key, it) } }
            add("contacts", JsonArray())
            add("accounts", listOf(JsonObject().apply { addProperty("accountNumber", "A" + UUID.randomUUID()); addProperty("accountTypeID", 3); addProperty("balance", 0.0) }).toJson())
            add("cards", JsonArray())
        })
        client.addProperty("id", client.text("id"))
        contacts.forEach { addContact(client, it) }
        return ok(client)
    }

    private fun addContact(client: JsonObject, contact: JsonObject) = client.getAsJsonArray("contacts").add(JsonObject().apply {
        addProperty("id", (client.getAsJsonArray("contacts").size() + 1).toString())
        addProperty("typeId", contact.text("typeId"))
        addProperty("typeName", if (contact.text("typeId") == "2") "Phone" else "Email")
        addProperty("value", contact.text("value"))
    })

    /**
     * A delivery order of known dishes (modifiers as their items); quantities are in thousandths, so
     * the sums (price × quantity) are in thousandths of the currency.
     */
    private fun saveOrder(order: JsonObject): JsonElement {
        val lines = order.getAsJsonArray("order")?.map { it.asJsonObject }.orEmpty()
        val all = lines + lines.flatMap { it.getAsJsonArray("items")?.map { i -> i.asJsonObject }.orEmpty() }
        val prices = all.map { line -> rows("dishes").firstOrNull { it.text("id") == line.text("id") }?.text("price")?.toDouble() ?: return fail("400", "Unknown dish ${line.text("id")}") }
        if (lines.isEmpty()) return fail("400", "No dishes")
        if (order.text("order_type") == "1" && order.get("address")?.isJsonObject != true) return fail("400", "No delivery address")
        val sum = all.indices.sumOf { prices[it] * all[it].text("qnt")!!.toDouble() }.toLong()
        val row = insert("orders", "visit_id", order.deepCopy().apply {
            addProperty("visit_guid", UUID.randomUUID().toString())
            addProperty("order_sum", sum)
            addProperty("unpaid_sum", if (order.text("pay_type") == "1") 0 else sum)
        })
        return ok(row.deepCopy().apply { remove("order"); remove("client"); remove("address"); add("dishes", JsonArray()) })
    }
}
