package com.galmevio.shifu.domain.model.poster.pojo.user

/**
 * Reply of clients.createClient: the new client's id, or no response on failure.
 */
data class CreateNewUsers(val response: Any?)
