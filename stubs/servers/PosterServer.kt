// Stands in for the Poster POS server (its JSON API, /api/<method>?token=…): the methods the app
// calls through APIInterfacePoster, doing their work on the data file stubs/servers/poster-data.json
// (menu, promotions, storage leftovers, clients and their groups and loyalty rules, incoming
// orders, closed transactions, tables and reservations). Answers {"response": …} or {"error": …}.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Each call is first checked against the token kept in the data file. Its method name then picks a
 * handler that reads or changes rows of that file. Only the methods matched below are answered,
 * and any other gives null, while the real Poster API offers many more. Each handler checks only
 * what its code tests: spots, products, phone numbers, seats and overlapping reservations, all
 * compared as strings against the stored rows.
 */
class PosterServer(dataFile: File = File("stubs/servers/poster-data.json")) : PosServer(dataFile) {

    private val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        if (p["token"] != data.text("token")) return fail(10, "Incorrect token")
        return when (call.path.removePrefix("/api/")) {
            "menu.getCategories" -> ok(data.get("categories"))
            "menu.getProducts" -> ok(rows("products").map { product ->
                product.deepCopy().apply {
                    addProperty("category_name", rows("categories").firstOrNull { it.text("category_id") == product.text("menu_category_id") }?.text("category_name"))
                }
            }.toJson())
            "clients.getPromotions" -> ok(data.get("promotions"))
            "storage.getStorageLeftovers" -> ok(leftovers(p["storage_id"]))
            "clients.getGroups" -> ok(data.get("client_groups"))
            "clients.getLoyaltyRules" -> ok(data.get("loyalty_rules"))
            "clients.getClients" -> ok(rows("clients").filter { p["phone"] == null || it.text("phone_number") == digits(p["phone"]) }.map { client(it) }.toJson())
            "clients.createClient" -> createClient(p)
            "clients.updateClient" -> rows("clients").firstOrNull { it.text("client_id") == p["client_id"] }
                    ?.let { setProfile(it, p); ok(it.get("client_id")) } ?: fail(30, "Client not found")
            "incomingOrders.createIncomingOrder" -> createOrder(call.json ?: JsonObject())
            "incomingOrders.getIncomingOrders" -> ok(rows("incoming_orders").filter { it.text("status") == (p["status"] ?: it.text("status")) && inDays(it.text("created_at"), p) }.toJson())
            "dash.getTransactions" -> ok(rows("transactions").filter { it.text("client_id") == p["id"] && inDays(it.text("date_close_date"), p) }
                    .map { it.deepCopy().apply { remove("products") } }.toJson())
            "dash.getTransactionProducts" -> ok(rows("transactions").firstOrNull { it.text("transaction_id") == p["transaction_id"] }?.get("products") ?: JsonArray())
            "incomingOrders.getTablesForReservation" -> ok(JsonObject().apply { add("free_tables", freeTables(p).toJson()) })
            "incomingOrders.createReservation" -> if (freeTables(p).none { it.text("table_id") == p["table_id"] }) fail(40, "The table is not free then")
                    else ok(insert("reservations", "incoming_order_id", JsonObject().apply { p.minus("token").forEach { (k, v) -> addProperty(k, v) } }))
            else -> null
        }
    }

    private fun ok(response: JsonElement) = JsonObject().apply { add("response", response) }

    private fun fail(code: Int, message: String) = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    }

    private fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }

    /** Whether the day of [date] lies within the request's date_from and date_to (both inclusive). */
    private fun inDays(date: String?, p: Map<String, String>): Boolean {
        val day = date?.take(10) ?: return false
        return (p["date_from"] ?: day) <= day && day <= (p["date_to"] ?: day)
    }

    /** Leftovers of one storage, or summed over all storages when none is named. */
    private fun leftovers(storage: String?) = rows("leftovers").filter { storage == null || it.text("storage_id") == storage }
            .groupBy { it.text("ingredient_id") }
            .map { (id, rows) ->
                JsonObject().apply {
                    addProperty("ingredient_id", id)
                    addProperty(if (storage == null) "ingredient_left" else "storage_ingredient_left", rows.sumOf { it.text("left")!!.toDouble() }.toString())
                }
            }.toJson()

    /** A client as Poster lists it: with the discount of the client's group. */
    private fun client(client: JsonObject) = client.deepCopy().apply {
        addProperty("client_groups_discount", rows("client_groups").firstOrNull { it.text("client_groups_id") == client.text("client_groups_id") }?.text("client_groups_discount") ?: "0")
    }

    private fun createClient(p: Map<String, String>): JsonElement {
        val phone = digits(p["phone"])
        if (phone.isEmpty() || rows("clients").any { it.text("phone_number") == phone }) return fail(34, "No phone, or a client has it already")
        val client = insert("clients", "client_id", JsonObject().apply {
            addProperty("phone", p["phone"])
            addProperty("phone_number", phone)
            addProperty("client_groups_id", p["client_groups_id_client"])
            addProperty("bonus", "0")
            addProperty("total_payed_sum", "0")
        })
        setProfile(client, p)
        return ok(client.get("client_id"))
    }

    /** The profile fields a request gives; client_name is "lastname firstname". Bonuses are not changed here. */
    private fun setProfile(client: JsonObject, p: Map<String, String>) {
        p["client_name"]?.let {
            client.addProperty("lastname", it.substringBefore(" "))
            client.addProperty("firstname", it.substringAfter(" ", ""))
        }
        listOf("email", "birthday", "city", "card_number", "bonus", "comment", "country").forEach { key -> p[key]?.let { client.addProperty(key, it) } }
    }

    /** An incoming order: at a known spot, of known products, linked to the client with its phone. */
    private fun createOrder(order: JsonObject): JsonElement {
        val lines = order.getAsJsonArray("products")?.map { it.asJsonObject }.orEmpty()
        if (rows("spots").none { it.text("spot_id") == order.text("spot_id") }) return fail(31, "Unknown spot")
        if (lines.isEmpty() || lines.any { line -> rows("products").none { it.text("product_id") == line.text("product_id") } }) return fail(32, "No products, or an unknown one")
        return ok(insert("incoming_orders", "incoming_order_id", order.deepCopy().apply {
            addProperty("client_id", rows("clients").firstOrNull { it.text("phone_number") == digits(order.text("phone")) }?.text("client_id")?.toLong() ?: 0L)
            addProperty("status", 0)
            addProperty("created_at", dateTime.format(Date()))
        }))
    }

    /** The spot's tables with seats enough and no reservation overlapping the asked time. */
    private fun freeTables(p: Map<String, String>): List<JsonObject> {
        val start = dateTime.parse(p["date_reservation"]!!).time
        val end = start + p["duration"]!!.toLong() * 1000
        return rows("tables").filter { table ->
            table.text("spot_id") == p["spot_id"] && table.text("seats")!!.toInt() >= (p["guests_count"]?.toInt() ?: 1) &&
                    rows("reservations").none { r ->
                        val from = dateTime.parse(r.text("date_reservation")!!).time
                        r.text("table_id") == table.text("table_id") && from < end && start < from + r.text("duration")!!.toLong() * 1000
                    }
        }
    }
}
