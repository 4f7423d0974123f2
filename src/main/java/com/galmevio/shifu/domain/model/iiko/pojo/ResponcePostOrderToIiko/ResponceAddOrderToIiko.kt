package com.galmevio.shifu.domain.model.iiko.pojo.ResponcePostOrderToIiko

/** Reply of iiko's orders/add. */
data class ResponceAddOrderToIiko(val orderId: String?, val number: String?, val sum: Double, val status: String?)
