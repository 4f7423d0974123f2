/*
 * Holds the returned JWT; bearer builds the Authorization header value.
 */
package com.galmevio.shifu.data.net.api.ittell.entities

data class AuthResponse(
        val jwt: String
) {

    val bearer: String
        get() = "Bearer $jwt"

}
