// Stands in for the CardPr server (wallet passes of a loyalty card): POST api/user, the one call the app
// makes (CardPrApi.createOrUpdateUser), on stubs/servers/cardpr-data.json. For a known app key and a phone it creates
// the user of that phone, or updates it, and answers its card: number, and the addresses (on this
// server) of the card page, its Google Pay pass and the form; anything else fails (500).
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class CardPrServer(dataFile: File = File("stubs/servers/cardpr-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        if (call.path != "/api/user") return null
        val body = call.json
        require(body != null && data.getAsJsonArray("app_keys").any { it.asString == body.text("app_key") } && !body.text("phone").isNullOrBlank()) { "unknown app key or no phone" }
        val user = rows("users").firstOrNull { it.text("phone") == body.text("phone") } ?: insert("users", "card_number", JsonObject())
        body.entrySet().filter { it.key != "app_key" }.forEach { user.add(it.key, it.value) }
        val hash = "u" + user.text("card_number")
        return JsonObject().apply {
            addProperty("success", true)
            addProperty("card", true)
            addProperty("card_number", user.text("card_number"))
            addProperty("card_track", user.text("phone"))
            addProperty("card_url", "${url}card/$hash")
            addProperty("card_gpay_url", "${url}card/$hash/gpay")
            addProperty("form_url", "${url}form/$hash")
            addProperty("user_hash", hash)
        }
    }
}
