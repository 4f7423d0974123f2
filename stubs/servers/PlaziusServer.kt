// Stands in for the Plazius loyalty service (GET /<method>?access_token=…): the methods the app calls
// through IPlaziusAPI, doing their work on the data file stubs/servers/plazius-data.json (API users
// and their tokens, organisations, customers with their bonus balance and spent sum, the ranks whose
// ratio the spent sum reaches). Errors answer 400 or 401 with {"code": …, "message": …}.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.File
import java.util.UUID

class PlaziusServer(dataFile: File = File("stubs/servers/plazius-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        val p = call.params
        val path = call.path.removePrefix("/")
        if (path == "auth/access_token") {
            if (rows("users").none { it.text("user_id") == p["user_id"] && it.text("user_secret") == p["user_secret"] }) fail(401, "Wrong user or secret")
            return JsonPrimitive(UUID.randomUUID().toString()).also { data.getAsJsonArray("tokens").add(it) }
        }
        if (data.getAsJsonArray("tokens").none { it.asString == p["access_token"] }) fail(401, "Token is expired or invalid")
        if (data.getAsJsonArray("organizations").none { it.asString == p["organization"] }) fail(400, "Unknown organization")
        val customers = rows("customers").filter { it.text("organization") == p["organization"] }
        return when (path) {
            "customers/get_customer_by_phone" -> customers.firstOrNull { it.text("phone") == p["phone"].orEmpty().filter { c -> c.isDigit() } }
                    ?.let { JsonObject().apply { add("id", it.get("id")); add("balance", it.get("balance")) } } ?: fail(400, "There is no customer with this phone")
            "customers/get_bonus_information" -> customers.firstOrNull { it.text("id") == p["customer_id"] }?.let { customer ->
                val rank = rows("ranks").filter { it.get("spentFrom").asDouble <= customer.get("spent").asDouble }.maxByOrNull { it.get("spentFrom").asDouble }!!
                JsonObject().apply { add("startBalance", customer.get("balance")); add("rankName", rank.get("name")); add("ratio", rank.get("ratio")) }
            } ?: fail(400, "Unknown customer")
            else -> null
        }
    }

    private fun fail(code: Int, message: String): Nothing =
            throw Status(code, JsonObject().apply { addProperty("code", code); addProperty("message", message) })
}
