/*
 * Gives each contact kind a string code and supplies Gson adapters that write and read that code.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

enum class ContactType (private val ID: String) {
    UNKNOWN ("0"),
    PHONE ("2"),
    EMAIL ("3"),
    VKONTAKTE ("4"),
    ODNOKLASSNIKI ("5"),
    FACEBOOK ("6");

    companion object {
        val JSON_SERIALIZER = JsonSerializer<ContactType> { contactType, _, _ -> JsonPrimitive(contactType.ID) }
        /**
         * Codes with no matching entry decode to UNKNOWN instead of failing, so "7" gives UNKNOWN.
         */
        val JSON_DESERIALIZER = JsonDeserializer<ContactType> {  json, _, _ -> values().firstOrNull { it.ID == json.asString } ?: UNKNOWN }
    }
}
