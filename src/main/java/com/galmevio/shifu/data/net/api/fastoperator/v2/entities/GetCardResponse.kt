package com.galmevio.shifu.data.net.api.fastoperator.v2.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Every attribute is optional and nullable, and strict = false ignores unknown attributes, so a
 * reply carrying only Error still parses.
 */
@Root(name = "xml",strict = false)
data class GetCardResponse (

        @field:Attribute(name = "Balance", required = false)
        val balance: String? = null,

        @field:Attribute(name = "BeginCredit", required = false)
        val beginCredit: String? = null,

        @field:Attribute(name = "Birth", required = false)
        val birth: String? = null,

        @field:Attribute(name = "BonusPeriodDate", required = false)
        val bonusPeriodDate: String? = null,

        @field:Attribute(name = "Card", required = false)
        val card: String? = null,

        @field:Attribute(name = "CreditRate", required = false)
        val creditRate: String? = null,

        @field:Attribute(name = "DebtRate", required = false)
        val debtRate: String? = null,

        @field:Attribute(name = "Discount", required = false)
        val discount: String? = null,

        @field:Attribute(name = "Error", required = false)
        val error: String? = null,

        @field:Attribute(name = "FriendCredit", required = false)
        val friendCredit: String? = null,

        @field:Attribute(name = "Name", required = false)
        val name: String? = null,

        @field:Attribute(name = "Phone", required = false)
        val phone: String? = null,

        @field:Attribute(name = "Ref_Phone", required = false)
        val ref_Phone: String? = null,

        @field:Attribute(name = "Reserve", required = false)
        val reserve: String? = null,

        @field:Attribute(name = "Sex", required = false)
        val sex: String? = null,

        @field:Attribute(name = "Spec", required = false)
        val spec: String? = null,

        @field:Attribute(name = "Status", required = false)
        val status: String? = null,

        @field:Attribute(name = "StatusName", required = false)
        val statusName: String? = null
)
