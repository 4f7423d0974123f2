// Stands in for the SmartTouch POS server (its web API under webapi/): the calls the app makes through
// SmartTouchApi, working on the data file stubs/servers/smarttouch-data.json (menu groups and items,
// guests and their cards, orders and their items). Writes answer {"code": "ok", "id": …, "version": …},
// or fail (HTTP 500) when the request names what does not exist or is taken.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class SmartTouchServer(dataFile: File = File("stubs/servers/smarttouch-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        val body = call.json ?: JsonObject()
        return when (call.path.removePrefix("/webapi/")) {
            "func_call/pos_price_list_new" -> list(rows("menu"))
            "func_call/guests_list" -> list(rows("guests").map { guest ->
                guest.deepCopy().apply {
                    rows("cards").firstOrNull { it.text("guest_id") == guest.text("guest_id") }
                            ?.let { addProperty("card_id", it.text("card_id")); addProperty("card_code", it.text("card_code")) }
                }
            })
            "object/query_new/orders" -> page("orders", body)
            "object/query_new/order_items" -> page("order_items", body)
            "object/guests" -> if (body.text("guest_phone").isNullOrEmpty() || rows("guests").any { it.text("guest_phone") == body.text("guest_phone") })
                error("A guest has this phone, or none is given") else created("guests", "guest_id", body)
            "object/cards" -> if (!has("guests", "guest_id", body) || rows("cards").any { it.text("card_code") == body.text("card_code") })
                error("Unknown guest, or the card code is taken") else created("cards", "card_id", body)
            "object/orders" -> if (!has("guests", "guest_id", body)) error("Unknown guest")
                else created("orders", "ord_id", body.apply { addProperty("ord_state", 0) })
            "object/order_items" -> if (!has("orders", "ord_id", body) || rows("menu").none { it.text("is_group") == "0" && it.text("gi_id") == body.text("gi_id") })
                error("Unknown order or menu item") else created("order_items", "ordi_id", body)
            else -> null
        }
    }

    private fun list(rows: List<JsonObject>) = JsonObject().apply { add("result", rows.toJson()); addProperty("rowCount", rows.size) }

    private fun has(name: String, key: String, body: JsonObject) = rows(name).any { it.text(key) == body.text(key) }

    private fun created(name: String, idKey: String, row: JsonObject) = JsonObject().apply {
        addProperty("code", "ok")
        addProperty("id", insert(name, idKey, row.deepCopy()).text(idKey))
        addProperty("version", 1)
    }

    private fun error(message: String): Nothing = throw IllegalArgumentException(message)

    /** One page of the rows of [name] that meet the query's conditions ("=" on a field; all of them for "and", any for "or"). */
    private fun page(name: String, query: JsonObject): JsonObject {
        val filter = query.getAsJsonObject("filter")
        val conditions = filter?.getAsJsonArray("conditions")?.map { it.asJsonObject }.orEmpty()
        val found = rows(name).filter { row ->
            val met = conditions.map { it.text("oper") == "=" && row.text(it.text("left")!!) == it.text("right") }
            if (filter?.text("group") == "or") met.any { it } else met.all { it }
        }
        val size = query.text("pageSize")?.toInt() ?: 100
        val number = query.text("pageNum")?.toInt() ?: 1
        return JsonObject().apply {
            addProperty("pageNum", number)
            addProperty("pageTotal", (found.size + size - 1) / size)
            addProperty("recordsCount", found.size)
            add("rows", found.drop((number - 1) * size).take(size).toJson())
        }
    }
}
