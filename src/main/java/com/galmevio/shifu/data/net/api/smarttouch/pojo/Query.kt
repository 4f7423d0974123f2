/*
 * Holds a paged query whose single filter pairs a group with left/right conditions, serialized by
 * Gson.
 */
package com.galmevio.shifu.data.net.api.smarttouch.pojo

import com.google.gson.annotations.SerializedName

data class Query(
    val pageNum: Int = 1,
    val pageSize: Long = 100000,
    val filter: Filter
) {
    data class Filter(
        val group: String,
        val conditions: List<Condition>
    )

    /**
     * Gson writes operation under the JSON key oper.
     */
    data class Condition(
        @SerializedName("oper") val operation: String,
        val left: String,
        val right: String
    )
}
