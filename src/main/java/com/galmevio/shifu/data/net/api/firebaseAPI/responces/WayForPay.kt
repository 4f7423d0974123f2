/*
 * Holds merchant credentials; isDataValid needs both login and secret key to be non-empty, and the
 * domain is not checked.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class WayForPay {
    var merchantLogin: String? = null
    var merchantSecretKey: String? = null
    var merchantDomain: String = ""

    fun isDataValid(): Boolean {
        return !merchantLogin.isNullOrEmpty() && !merchantSecretKey.isNullOrEmpty()
    }
}
