/*
 * Request body for authenticate, holding a card code and terminal ID.
 */
package com.galmevio.shifu.data.net.api.servio.entities

data class AuthenticateBody(val CardCode: String, val TermID: String)
