/*
 * Implements ExpirenzaInterface by forwarding send to a fresh proxy from ClientExpirenza. It
 * returns the Call unexecuted.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import retrofit2.Call

class Expirenza : ExpirenzaInterface {
    override fun send(reviewBody: ExpirenzaRequest): Call<ExprirenzaAnswer> {
        return ClientExpirenza.apiExpirenza.send(reviewBody)
    }

}
