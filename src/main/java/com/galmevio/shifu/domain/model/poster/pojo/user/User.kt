package com.galmevio.shifu.domain.model.poster.pojo.user

/**
 * Reply of clients.getClients: the Poster clients found, not the app's user.
 */
data class User(val response: List<Response>)
