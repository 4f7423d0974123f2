package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Price of a product for one size (sizeId null when the product has no sizes). */
data class SizePrice(val sizeId: String?, val price: Price)
