package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

/** Delivery terminal where the product is not sold. */
data class ProhibitedToSaleOn(val terminalId: String?)
