// Stands in for the app maker's relay server (IThinkersAPI) and the drivers' server that the settings'
// ordersServerUrl names (pointed here by tests: <url>driver/orders). Calls the app makes during its jobs:
// app/send_email.php (a reservation's or a master class's message to the restaurant's address, form fields
// subject, text and email), app/send_order.php (a copy of an accepted order: its id, the Telegram chat and
// message, the restaurant's e-mail and the back end's own order) and driver/orders (the order for the
// drivers: phone, address, lines). What is valid is kept in stubs/servers/ithinkers-data.json's lists
// "emails", "orders" and "driverOrders" (nothing is delivered); anything else fails (500).
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class IThinkersServer(dataFile: File = File("stubs/servers/ithinkers-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? = when (call.path) {
        "/app/send_email.php" -> {
            val (subject, text, email) = listOf("subject", "text", "email").map { call.params[it].orEmpty() }
            require(subject.isNotBlank() && text.isNotBlank() && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) { "subject, text and an e-mail address needed" }
            val mail = insert("emails", "id", JsonObject().apply { addProperty("email", email); addProperty("subject", subject); addProperty("text", text) })
            JsonObject().apply { addProperty("result", "sent"); addProperty("id", mail.text("id")) }
        }
        "/app/send_order.php" -> {
            val order = call.json!!
            require(!order.text("order_id").isNullOrBlank() && order.has("order")) { "an order id and the order needed" }
            require(order.getAsJsonObject("telegram_data")?.text("id") != null || !order.text("email").isNullOrBlank()) { "a Telegram chat or an e-mail needed" }
            JsonObject().apply { addProperty("result", "sent"); addProperty("id", insert("orders", "id", order).text("id")) }
        }
        "/driver/orders" -> {
            val order = call.json!!
            require(!order.text("phone").isNullOrBlank() && order.getAsJsonArray("products")?.size() ?: 0 > 0) { "a phone and order lines needed" }
            JsonObject().apply { addProperty("result", "accepted"); addProperty("id", insert("driverOrders", "received", order).text("received")) }
        }
        else -> null
    }
}
