// Stands in for the Telegram Bot API (api.telegram.org/bot<token>/sendMessage, the one method the app
// calls: TelegramLogger's log lines, ClientTelegram's order and reservation messages). Nothing is
// delivered: each message is recorded in the list "sent" of stubs/servers/telegram-data.json (the bot's
// token, chat_id, text, parse_mode) and answered as sent.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File

class TelegramServer(dataFile: File = File("stubs/servers/telegram-data.json")) : PosServer(dataFile) {

    private val sendMessage = Regex("/bot([^/]+)/sendMessage")

    /**
     * Any token gets ok; Telegram answers 401 for an unknown token.
     */
    override fun answer(call: Call): JsonElement? {
        val token = sendMessage.matchEntire(call.path)?.groupValues?.get(1) ?: return null
        val message = insert("sent", "message_id", JsonObject().apply {
            addProperty("token", token)
            listOf("chat_id", "text", "parse_mode").forEach { key -> call.params[key]?.let { addProperty(key, it) } }
        })
        return JsonObject().apply { addProperty("ok", true); add("result", message) }
    }

    /** The texts sent to [chatId], in order. */
    fun texts(chatId: String): List<String> = synchronized(data) { rows("sent").filter { it.text("chat_id") == chatId }.map { it.text("text").orEmpty() } }
}
