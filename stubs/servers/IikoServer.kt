// Stands in for the iiko delivery server (its api/0: /<method>?access_token=…): the methods the app
// calls through APIIikoInterface (UrlUtil's iiko URLs), doing their work on the data file
// stubs/servers/iiko-data.json (API users and their tokens, organisations, nomenclature with groups
// and modifiers, delivery stop lists, streets, loyalty programs, customers with categories, cards and
// wallets, delivery orders). Errors answer 400 or 401 with {"code": …, "message": …}.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.File
import java.util.UUID

class IikoServer(dataFile: File = File("stubs/servers/iiko-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        val path = call.path.removePrefix("/")
        if (path == "auth/access_token") {
            if (rows("users").none { it.text("user_id") == p["user_id"] && it.text("user_secret") == p["user_secret"] }) fail(401, "Wrong user or secret")
            return JsonPrimitive(UUID.randomUUID().toString()).also { data.getAsJsonArray("tokens").add(it) }
        }
        // Tokens are only ever added to the data's list, so a token stays valid for the whole run,
        // unlike the iiko server, whose access tokens expire after a while.
        if (data.getAsJsonArray("tokens").none { it.asString == p["access_token"] }) fail(401, "Token is expired or invalid")
        val org = p["organization"]?.let { organization(it) }
        // Any known organisation gets the same products and groups from the data file, whereas the
        // iiko server answers with the organisation's own nomenclature.
        if (path.startsWith("nomenclature/") && organization(path.substringAfter("/")).isNotEmpty())
            return JsonObject().apply { add("products", data.get("products")); add("groups", data.get("groups")) }
        return when (path) {
            "customers/get_customer_by_phone" -> customer(p["phone"]) ?: fail(400, "There is no user with phone ${p["phone"]}")
            "customers/create_or_update" -> createOrUpdate(call.json!!.getAsJsonObject("customer"))
            "customers/refill_balance" -> refill(call.json!!)
            "organization/programs" -> data.get("programs")
            "streets/streets" -> rows("streets").filter { it.text("city") == p["city"] }.toJson()
            "stopLists/getDeliveryStopList" -> JsonObject().apply { add("stopList", rows("stopLists").filter { it.text("organizationId") == org }.toJson()) }
            "orders/checkCreate" -> JsonObject().apply { problem(call.json!!).let { addProperty("problem", it); addProperty("resultState", if (it == null) 0 else 1) } }
            "orders/add" -> addOrder(call.json!!)
            "orders/deliveryHistoryByPhone" -> history(org!!, digits(p["phone"]))
            else -> null
        }
    }

    private fun fail(code: Int, message: String): Nothing =
            throw Status(code, JsonObject().apply { addProperty("code", code); addProperty("message", message) })

    private fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }

    /** The id of a known organisation, or a 400 answer. */
    private fun organization(id: String?): String = rows("organizations").firstOrNull { it.text("id") == id }?.text("id") ?: fail(400, "Unknown organization $id")

    private fun customer(phone: String?) = rows("customers").firstOrNull { it.text("phone") == digits(phone) }

    /** Creates the customer with its phone, or updates the fields the request gives; answers the id as a JSON string. */
    private fun createOrUpdate(request: JsonObject): JsonElement {
        val phone = digits(request.text("phone")).ifEmpty { fail(400, "Phone is required") }
        val customer = customer(phone) ?: JsonObject().apply {
            addProperty("id", "c-${rows("customers").size + 1}")
            addProperty("phone", phone)
            add("categories", listOf<JsonObject>().toJson())
            add("walletBalances", listOf(JsonObject().apply {
                addProperty("balance", 0)
                add("wallet", rows("customers")[0].getAsJsonArray("walletBalances")[0].asJsonObject.get("wallet").deepCopy())
            }).toJson())
            data.getAsJsonArray("customers").add(this)
        }
        listOf("name", "email", "birthday", "userData").forEach { key -> request.text(key)?.let { customer.addProperty(key, it) } }
        request.text("surName")?.let { customer.addProperty("surname", it) }
        request.text("magnetCardNumber")?.let { number -> customer.add("cards", listOf(JsonObject().apply { addProperty("number", number) }).toJson()) }
        return customer.get("id")
    }

    private fun refill(request: JsonObject): JsonElement {
        val customer = rows("customers").firstOrNull { it.text("id") == request.text("customerId") } ?: fail(400, "Unknown customer")
        val wallet = customer.getAsJsonArray("walletBalances").map { it.asJsonObject }
                .firstOrNull { it.getAsJsonObject("wallet").text("id") == request.text("walletId") } ?: fail(400, "Unknown wallet")
        wallet.addProperty("balance", wallet.get("balance").asDouble + request.text("sum")!!.toDouble())
        return JsonObject()
    }

    private fun product(id: String?) = rows("products").firstOrNull { it.text("id") == id && it.get("isDeleted")?.asBoolean != true }

    /** The price of [product] at [terminal]: its own price there, else the base price. */
    private fun price(product: JsonObject, terminal: String?) = product.getAsJsonArray("differentPricesOn")?.map { it.asJsonObject }
            ?.firstOrNull { it.text("terminalId") == terminal }?.get("price")?.asDouble ?: product.get("price").asDouble

    /** Why the order cannot be delivered as asked, or null: unknown or barred products, stop-listed ones, a street out of the list. */
    private fun problem(request: JsonObject): String? {
        val org = organization(request.text("organization"))
        val order = request.getAsJsonObject("order")
        val terminal = request.text("deliveryTerminalId")
        val stopped = rows("stopLists").filter { it.text("organizationId") == org && (terminal == null || it.text("deliveryTerminalId") == terminal) }
                .flatMap { it.getAsJsonArray("items").map { item -> item.asJsonObject } }
        order.getAsJsonArray("items").map { it.asJsonObject }.forEach { item ->
            val product = product(item.text("id")) ?: return "Unknown product ${item.text("id")}"
            if (product.getAsJsonArray("prohibitedToSaleOn")?.any { it.asJsonObject.text("terminalId") == terminal } == true) return "${product.text("name")} is not sold here"
            if (stopped.any { it.text("productId") == product.text("id") && it.get("balance").asDouble <= 0 }) return "${product.text("name")} is on the stop list"
        }
        if (!order.get("isSelfService").asBoolean) {
            val address = order.getAsJsonObject("address") ?: return "No delivery address"
            if (rows("streets").none { it.text("city") == address.text("city") && it.text("name") == address.text("street") }) return "The street is out of the delivery zone"
        }
        return null
    }

    /** A delivery order: checked as checkCreate does, then kept with its sum at the nomenclature's prices. */
    private fun addOrder(request: JsonObject): JsonElement {
        problem(request)?.let { fail(400, it) }
        val order = request.getAsJsonObject("order")
        val terminal = request.text("deliveryTerminalId")
        val items = order.getAsJsonArray("items").map { it.asJsonObject }.map { item ->
            val product = product(item.text("id"))!!
            val amount = item.text("amount")!!.toDouble()
            val modifiers = item.getAsJsonArray("modifiers")?.map { it.asJsonObject }.orEmpty().map { m ->
                JsonObject().apply {
                    addProperty("id", m.text("id")); addProperty("name", product(m.text("id"))?.text("name") ?: m.text("name"))
                    addProperty("groupId", m.text("groupId")); addProperty("amount", m.get("amount").asDouble)
                    addProperty("sum", m.get("amount").asDouble * (product(m.text("id"))?.let { price(it, terminal) } ?: 0.0) * amount)
                }
            }
            JsonObject().apply {
                addProperty("id", product.text("id")); addProperty("name", product.text("name")); addProperty("amount", amount)
                addProperty("sum", amount * price(product, terminal) + modifiers.sumOf { it.get("sum").asDouble })
                add("modifiers", modifiers.toJson())
            }
        }
        val added = JsonObject().apply {
            addProperty("orderId", UUID.randomUUID().toString())
            addProperty("number", (rows("orders").size + 1).toString())
            addProperty("organization", request.text("organization"))
            addProperty("phone", digits(order.text("phone")))
            addProperty("date", order.text("date"))
            addProperty("sum", items.sumOf { it.get("sum").asDouble })
            addProperty("status", "NEW")
            add("items", items.toJson())
        }
        data.getAsJsonArray("orders").add(added)
        return added.deepCopy().apply { remove("items"); remove("organization"); remove("phone") }
    }

    private fun history(org: String, phone: String) = JsonObject().apply {
        add("customersDeliveryHistory", listOf(JsonObject().apply {
            addProperty("customerId", customer(phone)?.text("id"))
            add("deliveryHistory", rows("orders").filter { it.text("organization") == org && it.text("phone") == phone }.toJson())
        }).toJson())
    }
}
