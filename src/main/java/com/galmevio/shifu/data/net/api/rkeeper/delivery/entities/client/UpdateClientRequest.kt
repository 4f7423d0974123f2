/*
 * Builds the JSON body for updating a client's name and birthday from a domain User, with the same
 * Gson key names as the create request but no contacts or addresses.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.TextHelper
import java.util.Date

data class UpdateClientRequest(
        @SerializedName("firstname") val firstName: String,
        @SerializedName("lastname") val lastName: String? = null,
        @SerializedName("middlename") val middleName: String? = null,
        val birthday: Date? = null,
        val note: String? = null
) {
    companion object {
        /**
         * Copies first and last name and converts the birthday text through TextHelper; middleName
         * and note stay null.
         */
        fun from(user: User) : UpdateClientRequest {
            return UpdateClientRequest(
                    firstName = user.firstName,
                    lastName = user.lastName,
                    birthday = TextHelper.birthdayTextToLong(user.dbo)
            )
        }
    }
}
