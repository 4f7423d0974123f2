/*
 * Mirrors a guest record JSON object for Gson: each annotated property maps one JSON key, and
 * nested cards, categories and wallet balances are read into their own types. Every property is
 * nullable and starts as null, so keys missing from the response stay null.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser

import com.google.gson.annotations.Expose
import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Card
import com.google.gson.annotations.SerializedName

class ResponseUserIiko {
    @SerializedName("additionalPhones")
    @Expose
    var additionalPhones: List<Any>? = null

    @SerializedName("anonymized")
    @Expose
    var anonymized: Boolean? = null

    @SerializedName("birthday")
    @Expose
    var birthday: String? = null

    @SerializedName("cards")
    @Expose
    var cards: List<Card>? = null

    @SerializedName("categories")
    @Expose
    var categories: List<CategoryIiko>? = null

    @SerializedName("comment")
    @Expose
    var comment: String? = null

    @SerializedName("consentStatus")
    @Expose
    var consentStatus: Int? = null

    @SerializedName("cultureName")
    @Expose
    var cultureName: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("iikoCardOrdersSum")
    @Expose
    var iikoCardOrdersSum: Int? = null

    @SerializedName("isBlocked")
    @Expose
    var isBlocked: Boolean? = null

    /**
     * Typed as Any, so Gson fills it with whatever JSON type arrives, such as a String, a Double
     * or a Map.
     */
    @SerializedName("middleName")
    @Expose
    var middleName: Any? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("phone")
    @Expose
    var phone: String? = null

    @SerializedName("rank")
    @Expose
    var rank: Any? = null

    @SerializedName("referrerId")
    @Expose
    var referrerId: Any? = null

    @SerializedName("sex")
    @Expose
    var sex: Int? = null

    @SerializedName("surname")
    @Expose
    var surname: String? = null

    @SerializedName("walletBalances")
    @Expose
    var walletBalances: List<WalletBalance>? = null

    /**
     * Has no Expose annotation, so a Gson instance that excludes fields without Expose neither
     * reads nor writes it.
     */
    var userData: String? = null
}
