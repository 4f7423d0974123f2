/*
 * Gson fills the link and name of one social link from JSON keys of the same names.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import com.google.gson.annotations.SerializedName

data class SocialLink(
    @SerializedName("link") val link: String,
    @SerializedName("name") val name: String
)
