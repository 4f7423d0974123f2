/*
 * Holds a Gson-parsed reply with a success flag, a code and a message, where message starts as a
 * new ExpirenzaMessage instead of null.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.google.gson.annotations.SerializedName

data class ExprirenzaAnswer(
    @SerializedName("success")
    var success: Boolean? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("message")
    var message: ExpirenzaMessage? = ExpirenzaMessage()
)
