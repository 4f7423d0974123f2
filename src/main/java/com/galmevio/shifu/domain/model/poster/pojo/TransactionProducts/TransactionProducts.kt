package com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts

/**
 * Reply of dash.getTransactionProducts.
 */
data class TransactionProducts(val response: List<Response>?)
