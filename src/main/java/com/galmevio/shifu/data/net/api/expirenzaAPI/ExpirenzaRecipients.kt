/*
 * One entry of ExpirenzaMessage.recipients: the phone, a uid, accepted as an Int and a url. Each
 * field is null when its key is absent.
 */
package com.galmevio.shifu.data.net.api.expirenzaAPI

import com.google.gson.annotations.SerializedName

data class ExpirenzaRecipients(
        @SerializedName("phone")
        var phone: String? = null,
        @SerializedName("uid")
        var uid: String? = null,
        @SerializedName("accepted")
        var accepted: Int? = null,
        @SerializedName("url")
        var url: String? = null
)
