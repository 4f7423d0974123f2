package com.galmevio.shifu.domain.model.poster.pojo.ResponcePromotions

/**
 * Reply of clients.getPromotions.
 */
data class Responce(val response: List<Response>)
