// Stands in for Expirenza's rating mailing (POST send under the settings' expirenzaUrl), the call the app makes
// after an accepted order (ExpirenzaInterface.send): for an API key of stubs/servers/expirenza-data.json, each
// phone of twelve digits is accepted, kept in "mailings" with its own rating link (nothing is texted) and the
// others are rejected; an unknown key is refused (success false, code "invalid_api_key").
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class ExpirenzaServer(dataFile: File = File("stubs/servers/expirenza-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        if (call.path != "/send") return null
        val request = call.json!!
        if (data.getAsJsonArray("apiKeys").none { it.asString == request.text("api_key") })
            return JsonObject().apply { addProperty("success", false); addProperty("code", "invalid_api_key") }
        val recipients = JsonArray()
        request.getAsJsonObject("data").getAsJsonArray("phones").map { it.asString }.forEach { phone ->
            val accepted = Regex("\\d{12}").matches(phone)
            val mailing = if (accepted) insert("mailings", "uid", JsonObject().apply { addProperty("phone", phone) }) else null
            mailing?.addProperty("url", "${url}rate/${mailing.text("uid")}")
            recipients.add(JsonObject().apply {
                addProperty("phone", phone); addProperty("accepted", if (accepted) 1 else 0)
                addProperty("uid", mailing?.text("uid")); addProperty("url", mailing?.text("url"))
            })
        }
        return JsonObject().apply {
            addProperty("success", true)
            add("message", JsonObject().apply {
                addProperty("accepted_phones", recipients.count { it.asJsonObject["accepted"].asInt == 1 })
                addProperty("rejected_phones", recipients.count { it.asJsonObject["accepted"].asInt == 0 })
                add("recipients", recipients)
            })
        }
    }
}
