/*
 * Property names match the snake_case JSON keys Gson maps from.
 */
package com.galmevio.shifu.data.net.api.ittell.entities

data class CreateCallResponse(
        val call_id: String,
        val number: String,
        val code: String
)
