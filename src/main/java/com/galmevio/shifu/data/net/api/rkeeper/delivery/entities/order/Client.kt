/*
 * Builds the client part of an order body from a User; Gson writes the name fields under the keys
 * ln, fn and mn.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.TextHelper

data class Client(val phone: String, //Номер телефона
                  val email: String? = null,
                  @SerializedName("ln") val lastName: String, //Фамилия
                  @SerializedName("fn") val firstName: String? = null,
                  @SerializedName("mn") val middleName: String? = null) {

    companion object {
        fun from(user: User): Client {
            return Client(phone = TextHelper.formatPhoneNumber(user.phone),
                    email = user.email,
                    lastName = if (!user.lastName.isNullOrEmpty()) user.lastName!! else user.firstName,
                    firstName = if (!user.lastName.isNullOrEmpty()) user.firstName else null)
        }
    }
}
