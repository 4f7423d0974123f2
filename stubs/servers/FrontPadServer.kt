// Stands in for the FrontPad server (its API, index.php?<method> with form fields): new_order, the one
// method the app calls (through IApiPanda), working on the data file stubs/servers/frontpad-data.json
// (the account's secret, its products, the orders taken). Answers {"result": "success", "order_id": …}
// or {"result": "error", "error": …}.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class FrontPadServer(dataFile: File = File("stubs/servers/frontpad-data.json")) : PosServer(dataFile) {

    private val dateTime = Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        if (call.path != "/index.php" || "new_order" !in p) return null
        if (p["secret"] != data.text("secret")) return error("invalid_secret")
        // the lines product[i] (a product's id) and product_kol[i] (its amount), from i = 0 on
        val lines = generateSequence(0) { it + 1 }.map { p["product[$it]"] to p["product_kol[$it]"] }.takeWhile { it.first != null }.toList()
        if (lines.isEmpty() || lines.any { (id, kol) -> rows("products").none { it.text("id") == id } || (kol?.toIntOrNull() ?: 0) < 1 }) return error("invalid_product")
        if (!dateTime.matches(p["datetime"].orEmpty())) return error("invalid_datetime")
        if (p["phone"].orEmpty().none { it.isDigit() }) return error("invalid_phone")
        val order = insert("orders", "order_id", JsonObject().apply { p.minus(setOf("secret", "new_order")).forEach { (k, v) -> addProperty(k, v) } })
        return JsonObject().apply {
            addProperty("result", "success")
            addProperty("order_id", order.text("order_id"))
            addProperty("order_number", order.text("order_id"))
        }
    }

    private fun error(code: String) = JsonObject().apply { addProperty("result", "error"); addProperty("error", code) }
}
