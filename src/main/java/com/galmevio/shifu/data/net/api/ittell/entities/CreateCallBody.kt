/*
 * Gson uses the property name phone_number as the JSON key.
 */
package com.galmevio.shifu.data.net.api.ittell.entities

data class CreateCallBody(
        val phone_number: String
)
