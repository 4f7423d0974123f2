package com.galmevio.shifu.data.net.api.posterAPI.entities.order

import com.google.gson.annotations.SerializedName

/**
 * One modifier of an order line, sent as Poster's {"m": modification id, "a": amount}.
 */
class Modification {
    /**
     * The short keys m and a are the names on the wire.
     */
    @SerializedName("m")
    var id: Int = 0
    @SerializedName("a")
    var amount: Int = 0
}
