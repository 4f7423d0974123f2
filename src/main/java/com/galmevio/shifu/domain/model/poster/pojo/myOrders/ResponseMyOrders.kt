package com.galmevio.shifu.domain.model.poster.pojo.myOrders

/**
 * Reply of dash.getTransactions for one client.
 */
data class ResponseMyOrders(val response: List<Response>?)
