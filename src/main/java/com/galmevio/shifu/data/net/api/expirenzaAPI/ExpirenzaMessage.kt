/*
 * Maps a JSON object of accepted and rejected phone counts, message length and segment counts,
 * plus a list of per-recipient results.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for missing keys: counts stay null and recipients stays an empty list.
 */
data class ExpirenzaMessage(
        @SerializedName("accepted_phones")
        var acceptedPhones: Int? = null,
        @SerializedName("rejected_phones")
        var rejectedPhones: Int? = null,
        @SerializedName("one_message_length")
        var oneMessageLength: Int? = null,
        @SerializedName("one_message_segments")
        var oneMessageSegments: Int? = null,
        @SerializedName("total_message_segments")
        var totalMessageSegments: Int? = null,
        @SerializedName("service_message_segments")
        var serviceMessageSegments: Int? = null,
        @SerializedName("used_message_segments")
        var usedMessageSegments: Int? = null,
        @SerializedName("recipients")
        var recipients: ArrayList<ExpirenzaRecipients> = ArrayList()
)
