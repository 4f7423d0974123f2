/*
 * Builds the JSON body for creating a client from a domain User, with Gson writing the annotated
 * name fields under lowercase keys and every other field under its property name. The companion
 * from is the only builder shown: it turns the user's phone, optional email and birthday text into
 * a request with a contact list. Contact and Address are nested value types that this body
 * carries.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client

import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.TextHelper
import java.util.Date

data class CreateClientRequest(
        @SerializedName("firstname") val firstName: String,
        @SerializedName("lastname") val lastName: String? = null,
        @SerializedName("middlename") val middleName: String? = null,
        val birthday: Date? = null,
        val note: String? = null,
        val contacts: List<Contact>,
        val addresses: List<Address>? = null
) {
    /**
     * Pairs a contact kind with its raw value; the companion factories fix the kind so callers
     * only pass the string.
     */
    data class Contact(
            val typeId: ContactType,
            val value: String
    ) {
        companion object {

            @JvmStatic
            fun createPhoneContact(phone: String) =
                    Contact(ContactType.PHONE, phone)

            @JvmStatic
            fun createEmailContact(email: String) =
                    Contact(ContactType.EMAIL, email)
        }
    }

    data class Address(
            val typeId: String,
            val countryId: String,
            val zip: String,
            val region: String,
            val cityId: String,
            val streetId: String,
            val house: String,
            val building: String,
            val entry: String,
            val floor: String,
            val apartments: String,
            val entryCode: String,
            val dopInfo: String
    )

    companion object {
        fun from(user: User) : CreateClientRequest {
            val contacts = mutableListOf<Contact>()
            // The phone contact is added first and unconditionally, after TextHelper reformats it.
            contacts.add(Contact.createPhoneContact(
                    TextHelper.formatPhoneNumber(user.phone)
            ))
            // Email is appended only when it has non-whitespace text, so a user with email "  "
            // gets a single phone contact.
            user.email
                    .takeIf { it.isNotBlank() }
                    ?.also { contacts.add(Contact.createEmailContact(it)) }

            // middleName, note and addresses are not passed, so they keep their null defaults.
            return CreateClientRequest(
                    firstName = user.firstName,
                    lastName = user.lastName,
                    birthday = TextHelper.birthdayTextToLong(user.dbo),
                    contacts = contacts
            )
        }
    }
}
