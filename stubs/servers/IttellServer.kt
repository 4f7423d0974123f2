// Stands in for Ittell's call2fa server (IttelApi): POST /v1/auth/ (an account's login and password give
// a JWT) and POST /v1/pool/{pool_id}/call/ (a call to phone_number from a pool of that account: the number
// that calls ends in the 4-digit code, which the answer also carries), on stubs/servers/ittell-data.json;
// calls are recorded in its list "calls". A wrong login or an unknown pool fails (500). The Authorization
// header is not read (the core does not pass headers on): the pool is checked against every account.
package servers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import kotlin.random.Random

class IttellServer(dataFile: File = File("stubs/servers/ittell-data.json")) : PosServer(dataFile) {

    private val callPath = Regex("/v1/pool/([^/]+)/call/")

    override fun answer(call: Call): JsonElement? {
        val body = call.json ?: return null
        if (call.path == "/v1/auth/") {
            val account = rows("accounts").single { it.text("login") == body.text("login") && it.text("password") == body.text("password") }
            return JsonObject().apply { addProperty("jwt", "jwt-" + account.text("login")) }
        }
        val pool = callPath.matchEntire(call.path)?.groupValues?.get(1) ?: return null
        require(rows("accounts").any { a -> a.getAsJsonArray("pools").any { it.asString == pool } }) { "unknown pool" }
        val phone = body.text("phone_number")
        require(!phone.isNullOrBlank()) { "no phone_number" }
        val code = Random.nextInt(1000, 10000).toString()
        return insert("calls", "call_id", JsonObject().apply {
            addProperty("pool_id", pool)
            addProperty("phone_number", phone)
            addProperty("number", "+38044000$code")
            addProperty("code", code)
        })
    }
}
