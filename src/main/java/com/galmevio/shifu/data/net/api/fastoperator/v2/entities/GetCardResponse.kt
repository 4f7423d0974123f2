/*
 * Maps the attributes of an xml reply onto an immutable data class through Simple XML. Every
 * property is an optional String that defaults to null. Numeric-looking and date-looking values
 * such as Balance or Birth therefore stay as raw text, and any caller that needs numbers or dates
 * must parse them itself. A reply carrying only an Error attribute leaves every other property
 * null.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v2.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "xml",strict = false)
data class GetCardResponse (

        @param:Attribute(name = "Balance", required = false) @field:Attribute(name = "Balance", required = false)
        val balance: String? = null,

        @param:Attribute(name = "BeginCredit", required = false) @field:Attribute(name = "BeginCredit", required = false)
        val beginCredit: String? = null,

        @param:Attribute(name = "Birth", required = false) @field:Attribute(name = "Birth", required = false)
        val birth: String? = null,

        @param:Attribute(name = "BonusPeriodDate", required = false) @field:Attribute(name = "BonusPeriodDate", required = false)
        val bonusPeriodDate: String? = null,

        @param:Attribute(name = "Card", required = false) @field:Attribute(name = "Card", required = false)
        val card: String? = null,

        @param:Attribute(name = "CreditRate", required = false) @field:Attribute(name = "CreditRate", required = false)
        val creditRate: String? = null,

        @param:Attribute(name = "DebtRate", required = false) @field:Attribute(name = "DebtRate", required = false)
        val debtRate: String? = null,

        @param:Attribute(name = "Discount", required = false) @field:Attribute(name = "Discount", required = false)
        val discount: String? = null,

        @param:Attribute(name = "Error", required = false) @field:Attribute(name = "Error", required = false)
        val error: String? = null,

        @param:Attribute(name = "FriendCredit", required = false) @field:Attribute(name = "FriendCredit", required = false)
        val friendCredit: String? = null,

        @param:Attribute(name = "Name", required = false) @field:Attribute(name = "Name", required = false)
        val name: String? = null,

        @param:Attribute(name = "Phone", required = false) @field:Attribute(name = "Phone", required = false)
        val phone: String? = null,

        @param:Attribute(name = "Ref_Phone", required = false) @field:Attribute(name = "Ref_Phone", required = false)
        val ref_Phone: String? = null,

        @param:Attribute(name = "Reserve", required = false) @field:Attribute(name = "Reserve", required = false)
        val reserve: String? = null,

        @param:Attribute(name = "Sex", required = false) @field:Attribute(name = "Sex", required = false)
        val sex: String? = null,

        @param:Attribute(name = "Spec", required = false) @field:Attribute(name = "Spec", required = false)
        val spec: String? = null,

        @param:Attribute(name = "Status", required = false) @field:Attribute(name = "Status", required = false)
        val status: String? = null,

        @param:Attribute(name = "StatusName", required = false) @field:Attribute(name = "StatusName", required = false)
        val statusName: String? = null
)
