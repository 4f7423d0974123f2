package com.galmevio.shifu.domain.model.poster.pojo.ProductData

/**
 * Reply of menu.getProducts.
 */
data class ResponseProducts(val response: List<Response_>)
