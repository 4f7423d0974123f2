package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

/** Price of the product at one delivery terminal. */
data class DifferentPricesOn(val terminalId: String?, val price: Double)
