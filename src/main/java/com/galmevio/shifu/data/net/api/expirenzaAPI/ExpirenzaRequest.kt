/*
 * Top-level JSON body for ExpirenzaInterface.send, pairing api_key with the data payload.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.google.gson.annotations.SerializedName

/**
 * data starts as an empty ExpirenzaBody, so callers can fill it in place.
 */
data class ExpirenzaRequest(
        @SerializedName("api_key")
        var apiKey: String? = null,
        @SerializedName("data")
        var data: ExpirenzaBody? = ExpirenzaBody()

)
