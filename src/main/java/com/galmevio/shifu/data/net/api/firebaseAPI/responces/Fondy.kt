package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class Fondy {
    /**
     * The numeric Fondy merchant id, kept as text.
     */
    var merchant: String? = null

    /**
     * Checks only that merchant is present, not that it is numeric.
     */
    fun isDataValid(): Boolean = !merchant.isNullOrEmpty()
}
