// Stands in for the iikoTransport server (its api/1: POST /<method> with a JSON body and the
// "Authorization: Bearer <token>" header): the methods the app calls through APIIikoTransportInterface
// (IikoTransportUrl), doing their work on the data file stubs/servers/iiko-transport-data.json (API
// logins and their tokens, organisations and terminal groups, order types, the menu with groups and
// modifiers, stop lists, streets, loyalty customers with cards and wallets, deliveries). Errors answer
// 400 or 401 with {"errorDescription": …, "error": …}.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

class IikoTransportServer(dataFile: File = File("stubs/servers/iiko-transport-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        val body = call.json ?: JsonObject()
        val path = call.path.removePrefix("/")
        if (path == "access_token") {
            if (data.getAsJsonArray("apiLogins").none { it.asString == body.text("apiLogin") }) fail(401, "Wrong apiLogin")
            return reply().apply { addProperty("token", UUID.randomUUID().toString()); data.getAsJsonArray("tokens").add(get("token")) }
        }
        // Tokens are only ever added to the data's list, so a token stays valid for the whole run,
        // unlike iikoTransport, whose tokens expire after a while.
        if (data.getAsJsonArray("tokens").none { "Bearer ${it.asString}" == call.headers["Authorization"] }) fail(401, "Unauthorized")
        body.text("organizationId")?.let { organization(it) }
        body.getAsJsonArray("organizationIds")?.forEach { organization(it.asString) }
        // The nomenclature path answers the same menu for every organisation, with revision 1 and
        // empty categories and sizes, whereas iikoTransport gives each organisation its own menu.
        return when (path) {
            "organizations" -> reply().apply { add("organizations", data.get("organizations")) }
            "nomenclature" -> reply().apply { add("groups", data.get("groups")); add("products", data.get("products")); add("productCategories", listOf<JsonObject>().toJson()); add("sizes", listOf<JsonObject>().toJson()); addProperty("revision", 1) }
            "stop_lists" -> reply().apply { add("terminalGroupStopLists", rows("stopLists").filter { list -> body.getAsJsonArray("organizationIds").any { it.asString == list.text("organizationId") } }.toJson()) }
            "streets/by_city" -> reply().apply { add("streets", rows("streets").filter { it.text("cityId") == body.text("cityId") }.toJson()) }
            "loyalty/iiko/customer/info" -> customer(body.text("phone"))?.deepCopy() ?: fail(400, "There is no user with phone ${body.text("phone")}")
            "loyalty/iiko/customer/create_or_update" -> reply().apply { add("id", createOrUpdate(body).get("id")) }
            "delivery_restrictions/allowed" -> check(body)
            "deliveries/create" -> reply().apply { add("orderInfo", create(body)) }
            "deliveries/by_delivery_date_and_phone" -> reply().apply {
                add("ordersByOrganizations", body.getAsJsonArray("organizationIds").map { org ->
                    JsonObject().apply {
                        add("organizationId", org)
                        add("orders", rows("deliveries").filter { it.text("organizationId") == org.asString && digits(it.getAsJsonObject("order").text("phone")) == digits(body.text("phone")) }.toJson())
                    }
                }.toJson())
            }
            else -> null
        }
    }

    private fun reply() = JsonObject().apply { addProperty("correlationId", UUID.randomUUID().toString()) }

    private fun fail(code: Int, message: String): Nothing =
            throw Status(code, reply().apply { addProperty("errorDescription", message); addProperty("error", if (code == 401) "UNAUTHORIZED" else "BAD_REQUEST") })

    private fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }

    private fun organization(id: String) = rows("organizations").firstOrNull { it.text("id") == id } ?: fail(400, "Unknown organization $id")

    private fun customer(phone: String?) = rows("customers").firstOrNull { digits(it.text("phone")) == digits(phone) }

    /** Creates the customer with its phone, or updates the fields the request gives. */
    private fun createOrUpdate(request: JsonObject): JsonObject {
        if (digits(request.text("phone")).isEmpty()) fail(400, "Phone is required")
        val customer = customer(request.text("phone")) ?: JsonObject().apply {
            addProperty("id", "c-${rows("customers").size + 1}")
            addProperty("phone", "+" + digits(request.text("phone")))
            add("walletBalances", listOf(rows("customers")[0].getAsJsonArray("walletBalances")[0].asJsonObject.deepCopy().apply { addProperty("balance", 0) }).toJson())
            data.getAsJsonArray("customers").add(this)
        }
        listOf("name", "email", "birthday", "userData").forEach { key -> request.text(key)?.let { customer.addProperty(key, it) } }
        request.text("surName")?.let { customer.addProperty("surname", it) }
        request.text("cardNumber")?.let { number -> customer.add("cards", listOf(JsonObject().apply { addProperty("id", "card-$number"); addProperty("number", number); addProperty("track", number) }).toJson()) }
        return customer
    }

    private fun product(id: String?) = rows("products").firstOrNull { it.text("id") == id && !it.get("isDeleted").asBoolean }

    private fun price(product: JsonObject) = product.getAsJsonArray("sizePrices")[0].asJsonObject.getAsJsonObject("price").get("currentPrice").asDouble

    /** Whether the street (by id or name) is one of the organisation's streets. */
    private fun knownStreet(id: String?, name: String?) = rows("streets").any { it.text("id") == id || it.text("name") == name }

    /** The delivery check: known products, and for a courier a known street; the terminal groups that can take it. */
    private fun check(request: JsonObject) = reply().apply {
        val orgs = request.getAsJsonArray("organizationIds").map { it.asString }
        val unknown = request.getAsJsonArray("orderItems").map { it.asJsonObject }.firstOrNull { product(it.text("id")) == null }
        val address = request.getAsJsonObject("deliveryAddress")
        val cause = when {
            unknown != null -> "Unknown product ${unknown.text("product")}"
            request.get("isCourierDelivery")?.asBoolean == true && !knownStreet(address?.text("streetId"), address?.text("streetName")) -> "The street is out of the delivery zones"
            else -> null
        }
        addProperty("isAllowed", cause == null)
        addProperty("rejectCause", cause)
        add("allowedItems", rows("terminalGroups").filter { cause == null && it.text("organizationId") in orgs }.map { group ->
            JsonObject().apply {
                addProperty("organizationId", group.text("organizationId")); addProperty("terminalGroupId", group.text("id"))
                addProperty("zone", group.text("zone")); add("deliveryDurationInMinutes", group.get("deliveryDurationInMinutes"))
            }
        }.toJson())
        add("rejectedItems", listOf<JsonObject>().toJson())
    }

    /** Why a delivery cannot be made, or null: an unknown order type or product, one on the terminal group's stop list, a street out of the list. */
    private fun problem(request: JsonObject, items: List<JsonObject>): String? {
        val order = request.getAsJsonObject("order")
        val type = rows("orderTypes").firstOrNull { it.text("id") == order.text("orderTypeId") } ?: return "Unknown order type ${order.text("orderTypeId")}"
        val stopped = rows("stopLists").filter { it.text("organizationId") == request.text("organizationId") }
                .flatMap { it.getAsJsonArray("items").map { group -> group.asJsonObject } }
                .filter { request.text("terminalGroupId") == null || it.text("terminalGroupId") == request.text("terminalGroupId") }
                .flatMap { it.getAsJsonArray("items").map { item -> item.asJsonObject } }
        items.forEach { item ->
            val product = product(item.text("productId")) ?: return "Unknown product ${item.text("productId")}"
            if (stopped.any { it.text("productId") == product.text("id") && it.get("balance").asDouble <= 0 }) return "${product.text("name")} is on the stop list"
        }
        if (type.text("orderServiceType") == "DeliveryByCourier") {
            val street = order.getAsJsonObject("deliveryPoint")?.getAsJsonObject("address")?.getAsJsonObject("street")
            if (!knownStreet(street?.text("id"), street?.text("name"))) return "The street is out of the delivery zones"
        }
        return null
    }

    /** A delivery: checked, then kept with its lines and sum at the menu's prices; a failed one answers its errorInfo. */
    private fun create(request: JsonObject): JsonObject {
        val order = request.getAsJsonObject("order")
        val items = order.getAsJsonArray("items").map { it.asJsonObject }
        val info = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("organizationId", request.text("organizationId"))
            addProperty("timestamp", System.currentTimeMillis())
        }
        // The delivery is settled within this request as Success or Error, whereas iikoTransport
        // first answers InProgress and the outcome is learned later.
        problem(request, items)?.let { problem ->
            info.addProperty("creationStatus", "Error")
            info.add("errorInfo", JsonObject().apply { addProperty("code", "Common"); addProperty("message", problem) })
            return info
        }
        val lines = items.map { item ->
            val product = product(item.text("productId"))!!
            val amount = item.get("amount").asDouble
            val modifiers = item.getAsJsonArray("modifiers")?.map { it.asJsonObject }.orEmpty().map { m ->
                val modifier = product(m.text("productId"))!!
                JsonObject().apply {
                    add("product", JsonObject().apply { addProperty("id", modifier.text("id")); addProperty("name", modifier.text("name")) })
                    m.text("productGroupId")?.let { group -> add("productGroup", rows("groups").first { it.text("id") == group }.deepCopy().apply { remove("order"); remove("isGroupModifier") }) }
                    addProperty("amount", m.get("amount").asDouble); addProperty("price", price(modifier))
                    addProperty("resultSum", m.get("amount").asDouble * price(modifier) * amount)
                }
            }
            JsonObject().apply {
                addProperty("type", "Product")
                add("product", JsonObject().apply { addProperty("id", product.text("id")); addProperty("name", product.text("name")) })
                addProperty("amount", amount); addProperty("price", price(product))
                addProperty("resultSum", amount * price(product) + modifiers.sumOf { it.get("resultSum").asDouble })
                add("modifiers", modifiers.toJson())
            }
        }
        info.addProperty("creationStatus", "Success")
        info.add("order", JsonObject().apply {
            addProperty("phone", order.text("phone"))
            addProperty("status", "Unconfirmed")
            addProperty("sum", lines.sumOf { it.get("resultSum").asDouble })
            add("items", lines.toJson())
        })
        data.getAsJsonArray("deliveries").add(info)
        return info
    }
}
