// Stands in for the app maker's relay server (IThinkersAPI): app/send_email.php, the call the app makes
// during its jobs (a reservation's or a master class's message to the restaurant's address), with the
// form fields subject, text and email. An e-mail with an address, a subject and a text is kept in the
// list "emails" of stubs/servers/ithinkers-data.json (nothing is delivered); anything else fails (500).
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class IThinkersServer(dataFile: File = File("stubs/servers/ithinkers-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        if (call.path != "/app/send_email.php") return null
        val (subject, text, email) = listOf("subject", "text", "email").map { call.params[it].orEmpty() }
        require(subject.isNotBlank() && text.isNotBlank() && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) { "subject, text and an e-mail address needed" }
        val mail = insert("emails", "id", JsonObject().apply { addProperty("email", email); addProperty("subject", subject); addProperty("text", text) })
        return JsonObject().apply { addProperty("result", "sent"); addProperty("id", mail.text("id")) }
    }
}
