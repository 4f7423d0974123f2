package com.galmevio.shifu.domain.model.poster.pojo

import com.google.gson.annotations.SerializedName

/**
 * Reply of clients.getGroups: the client groups and their discount percent.
 */
data class GroupPosterResponse(val response: List<Group>?) {
    /**
     * The discount arrives as a string, "10" for ten percent, and must be parsed.
     */
    data class Group(
        @SerializedName("client_groups_id") val clientGroupsId: String,
        @SerializedName("client_groups_name") val clientGroupsName: String,
        @SerializedName("client_groups_discount") val clientGroupsDiscount: String
    )
}
