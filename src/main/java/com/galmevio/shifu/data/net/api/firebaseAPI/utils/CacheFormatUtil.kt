/*
 * Encodes objects and string-keyed maps with Gson as cache strings of the form number|json, and
 * decodes them back into the number and the value. In a map, each entry is Gson-encoded on its own
 * and stored as a string value of an outer JSON object, and mapFromCache reverses that.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.utils

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CacheFormatUtil {
    /**
     * Public because the inline reified readers use it.
     */
    val gson = Gson()

    //Read any obj from cache string
    inline fun <reified T> fromCache(data: String): Pair<Long, T> {
        // For 42|{"a":1} this gives 42; a missing or non-numeric prefix gives 0.
        val date = data.split("|").firstOrNull()?.toLongOrNull() ?: 0
        return date to gson.fromJson(data.replace("$date|", ""), T::class.java)
    }

    //Read map from cache string
    @Throws(JSONException::class)
    inline fun <reified T> mapFromCache(data: String): Pair<Long, Map<String, T>> {
        val date = data.split("|").firstOrNull()?.toLongOrNull() ?: 0
        val jsonObj = JSONObject(data.replace("$date|", ""))

        val resultMap = HashMap<String, T>()
        jsonObj.toMap().entries.forEach {
            // Each value must be a JSON string as written by mapToCache; any other type makes the
            // cast throw.
            resultMap[it.key] = gson.fromJson(it.value as String, T::class.java)
        }
        return date to resultMap
    }

    //Set any object to cache string
    fun <T> toCache(date: Long, data: T) = "$date|${gson.toJson(data)}"

    //Set map to cache string
    fun <T> mapToCache(date: Long, data: Map<String, T>): String {
        val resultMap = HashMap<String, String>()
        data.entries.forEach {
            resultMap[it.key] = gson.toJson(it.value)
        }
        return "$date|${JSONObject(resultMap.toMap()).toString()}"
    }

    //Extension to deserialize json
    fun JSONObject.toMap(): Map<String, *> = keys().asSequence().associateWith {
        // Converts recursively: nested objects become maps, arrays become lists, and JSON null
        // becomes Kotlin null.
        when (val value = get(it)) {
            is JSONArray -> {
                // The array is keyed by index so it can reuse the object conversion, whose values
                // then form the list.
                val map = (0 until value.length()).associate { Pair(it.toString(), value.get(it)) }
                JSONObject(map).toMap().values.toList()
            }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }
}
