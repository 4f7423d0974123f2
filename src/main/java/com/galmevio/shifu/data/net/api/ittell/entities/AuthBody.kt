/*
 * Credentials that Gson serializes as the JSON body of auth.
 */
package com.galmevio.shifu.data.net.api.ittell.entities

data class AuthBody(
        val login: String,
        val password: String
)
