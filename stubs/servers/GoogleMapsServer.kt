// Stands in for the Google Geocoding API (IGoogleMapApi.getAddress: GET maps/api/geocode/json with
// latlng, key and language), on stubs/servers/google-maps-data.json: for a known key, the places within
// about 100 m of the point, nearest first (status OK), or none (ZERO_RESULTS); an unknown key is
// REQUEST_DENIED and a malformed point INVALID_REQUEST, as Google answers them.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import kotlin.math.cos
import kotlin.math.hypot

class GoogleMapsServer(dataFile: File = File("stubs/servers/google-maps-data.json")) : PosServer(dataFile) {

    override fun answer(call: Call): JsonElement? {
        if (call.path != "/maps/api/geocode/json") return null
        if (data.getAsJsonArray("keys").none { it.asString == call.params["key"] }) return status("REQUEST_DENIED")
        val point = call.params["latlng"].orEmpty().split(",").mapNotNull { it.trim().toDoubleOrNull() }
        if (point.size != 2) return status("INVALID_REQUEST")
        val (lat, lng) = point
        // metres to each place, on the flat approximation that holds at this distance
        val near = rows("places").map { it to 111_320 * hypot(it["lat"].asDouble - lat, (it["lng"].asDouble - lng) * cos(Math.toRadians(lat))) }
                .filter { it.second <= 100 }.sortedBy { it.second }
                .map { (place, _) -> JsonObject().apply { add("formatted_address", place["formatted_address"]); add("address_components", place["address_components"]) } }
        // Results hold only formatted_address and address_components; Google's also hold geometry,
        // place_id and types.
        return status(if (near.isEmpty()) "ZERO_RESULTS" else "OK").apply { add("results", near.toJson()) }
    }

    private fun status(status: String) = JsonObject().apply { addProperty("status", status); add("results", JsonArray()) }
}
