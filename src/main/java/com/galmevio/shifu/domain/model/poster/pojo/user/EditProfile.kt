package com.galmevio.shifu.domain.model.poster.pojo.user

/**
 * Reply of clients.updateClient.
 */
data class EditProfile(val response: Any?)
