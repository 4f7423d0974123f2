/*
 * Holds a text and a map from phone number to Boolean, filled by Firebase or Gson; Firebase skips
 * keys that match no property.
 */
package com.galmevio.shifu.domain.model.shifu.firebaseModel

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@IgnoreExtraProperties
class BlackList {

    @SerializedName("text")
    @Expose
    var text: String? = null
    @SerializedName("phoneNumbers")
    @Expose
    var phoneNumbers: Map<String, Boolean> = emptyMap()
}
