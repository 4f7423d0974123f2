// Stands in for the POS back ends' servers (Poster; later iiko, FastOperator, R-Keeper, SmartTouch,
// FrontPad): the core their replacements share. A small HTTP server of the JDK on this machine
// (127.0.0.1, a free port) keeps the back end's data file in memory as a JSON tree and hands each
// request, with its query, form and JSON body, to the back end's own routing.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class PosServer(dataFile: File) {

    /** The back end's data, read from its file; requests read and change it here (the file stays as shipped). */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address for the app's settings, with the trailing slash Retrofit needs. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** One request: its path, its query and form parameters (a bare name, as FrontPad's method, maps to ""), its JSON object body, its raw body and its headers. */
    class Call(val path: String, val params: Map<String, String>, val json: JsonObject?, val body: String = "", val headers: Map<String, String> = emptyMap())

    /** Thrown by a back end's routing to answer with the HTTP status [code] and [reply] as the body. */
    class Status(val code: Int, val reply: JsonElement) : RuntimeException()

    /** The answers' content type; a back end that answers in another format (XML) gives its text as a JSON string. */
    protected open val contentType = "application/json; charset=utf-8"

    /** The back end's routing: the answer to [call], or null for a path it does not serve (404; a failure gives 500). */
    protected abstract fun answer(call: Call): JsonElement?

    fun start(): PosServer = apply {
        http.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().contains("urlencoded")) body else ""
            val params = listOfNotNull(exchange.requestURI.rawQuery, form).flatMap { it.split("&") }
                    .filter { it.isNotEmpty() }
                    .associate { it.substringBefore("=").decoded() to it.substringAfter("=", "").decoded() }
            val json = body.takeIf { it.trimStart().startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
            val answer = runCatching { synchronized(data) { answer(Call(exchange.requestURI.path, params, json, body, exchange.requestHeaders.mapValues { it.value.first() })) } }
            val failure = answer.exceptionOrNull()
            val reply = answer.getOrNull() ?: (failure as? Status)?.reply ?: JsonPrimitive(failure?.toString() ?: "")
            val bytes = (if (contentType.contains("json") || !reply.isJsonPrimitive) reply.toString() else reply.asString).toByteArray()
            exchange.responseHeaders.add("Content-Type", contentType)
            exchange.sendResponseHeaders(answer.fold({ if (it == null) 404 else 200 }, { (it as? Status)?.code ?: 500 }), bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun String.decoded() = URLDecoder.decode(this, "UTF-8")

    /** The objects of the data's list [name]. */
    protected fun rows(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    /** Adds [row] to the data's list [name] under the next free number in its field [idKey]. */
    protected fun insert(name: String, idKey: String, row: JsonObject): JsonObject = row.apply {
        addProperty(idKey, (rows(name).maxOfOrNull { it.text(idKey)?.toLongOrNull() ?: 0L } ?: 0L) + 1)
        data.getAsJsonArray(name).add(this)
    }

    protected fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    protected fun List<JsonElement>.toJson() = JsonArray().also { array -> forEach { array.add(it) } }
}
