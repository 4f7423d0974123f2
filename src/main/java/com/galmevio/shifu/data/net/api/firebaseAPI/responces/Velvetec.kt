/*
 * Velvetec payee settings, valid only when payeeId is neither null nor empty.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class Velvetec {
    var payeeId: String? = null

    fun isDataValid(): Boolean = !payeeId.isNullOrEmpty()
}
