/*
 * Holds a client record read through Gson, mapping the JSON keys lastname, firstname and
 * middlename to camel-case properties. The companion's toUser extension builds a domain User from
 * it, taking the first matching account, contact or card and using empty or zero values where
 * optional data is missing.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.TextHelper
import java.util.Date

data class Client(
    val id: String,
    @SerializedName("lastname") val lastName: String?,
    @SerializedName("firstname") val firstName: String,
    @SerializedName("middlename") val middleName: String?,
    val birthday: Date?,
    val note: String?,
    val contacts: List<Contact>,
    val addresses: List<Address>?,
    val accounts: List<Account>?,
    val cards: List<Card>?
) {
    companion object {
        fun Client.toUser(): User{
            val hui = User()

            // Stays 0.0 when accounts is null or no account has the matching type.
            var bonusBalance = 0.toDouble()
            if(accounts != null){
                bonusBalance = accounts.firstOrNull() { it.accountTypeID == 3} // 3 - это ключ для чтения бонусного кошелька
                    ?.balance ?: 0.toDouble()
            }

            hui.id = id
            hui.firstName = firstName
            hui.lastName = lastName ?: ""
            // Needs at least one PHONE contact, otherwise the !! throws a NullPointerException.
            hui.phone = contacts.firstOrNull { it.typeId == ContactType.PHONE }!!.value
            hui.email = contacts.firstOrNull { it.typeId == ContactType.EMAIL }?.value
            hui.dbo = TextHelper.birthdayLongToText(birthday)
            hui.bonusBalance = bonusBalance
            // Null when cards is null or no card has status exactly "Active".
            hui.cardNumber = cards?.firstOrNull { it.status == "Active" }?.cardCode
            return hui
        }
    }
}
