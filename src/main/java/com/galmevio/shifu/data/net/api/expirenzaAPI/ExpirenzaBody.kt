/*
 * Holds the data payload of an ExpirenzaRequest, and Gson writes each field under its
 * SerializedName key.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.google.gson.annotations.SerializedName

/**
 * Gson skips null fields by default, so unset text, title and flags are left out of the JSON.
 * phones is always sent, as [] when empty.
 */
data class ExpirenzaBody(
        @SerializedName("phones")
        var phones: ArrayList<String> = ArrayList(),
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("unique_url")
        var uniqueUrl: Boolean? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("external_sending")
        var externalSending: Boolean? = null

)
