/*
 * UniPay merchant settings, valid only when both the id and the key are non-empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class UniPay {
    var merchantId: String? = null
    var secretKey: String? = null

    fun isDataValid(): Boolean = !merchantId.isNullOrEmpty() && !secretKey.isNullOrEmpty()
}
