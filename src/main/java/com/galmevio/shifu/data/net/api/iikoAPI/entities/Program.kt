/*
 * Models a loyalty program read from JSON through Gson field names. A program holds marketing
 * campaigns, and each campaign has three lists of bindings that pair actions with conditions. Each
 * action or condition carries a typeName string and a settings object declared only as an abstract
 * base. The companion extension looks for the concrete settings subclasses to find the discount
 * percent for a guest category.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities

import com.google.gson.annotations.SerializedName

data class Program(
    val appliedOrganizations: Any? = null,
    val description: Any? = null,
    val id: String,
    val isActive: Boolean,
    val marketingCampaigns: List<MarketingCampaign>,
    val name: String,
    @SerializedName("networkId")
    val networkId: String,
    val notifyAboutBalanceChanges: Boolean,
    @SerializedName("organizationId")
    val organizationId: Any? = null,
    val programType: Long,
    val serviceFrom: String,
    val serviceTo: Any? = null,
    val templateType: Long,
    @SerializedName("walletId")
    val walletID: String
) {

    data class MarketingCampaign(
        val description: Any? = null,
        val descriptionForUsers: Any? = null,
        val id: String,
        val isActive: Boolean,
        val name: String,
        val nameForUser: Any? = null,
        @SerializedName("networkId")
        val networkId: String,
        val orderActionConditionBindings: List<ActionConditionBinding>,
        @SerializedName("organizationId")
        val organizationId: Any? = null,
        val overdraftActionConditionBindings: List<ActionConditionBinding>,
        val periodFrom: String,
        val periodTo: Any? = null,
        val periodicActionConditionBindings: List<ActionConditionBinding>,
        @SerializedName("programId")
        val programID: String
    )

    data class ActionConditionBinding(
        val actions: List<Action>,
        val conditions: List<Condition>,
        val id: String,
        val stopFurtherExecution: Boolean
    )

    data class Action(
        val checkSum: String,
        val id: String,
        val settings: BaseAction?,
        val typeName: String
    ) {
        companion object {
            /**
             * Marks a percent discount action by name, but getDiscountPercent checks the settings
             * class and never reads this constant.
             */
            const val ACTION_ORDER_PERCENT_DISCOUNT = "LoyaltyProgramEngine.Actions.OrderPercentDiscountAction"
        }
    }
    data class Condition(
        val checkSum: String,
        val id: String,
        val settings: BaseCondition?,
        val typeName: String
    ) {
        companion object {
            const val CONDITION_GUEST_CATEGORY = "LoyaltyProgramEngine.Conditions.GuestCategoryCondition"
        }
    }

    /**
     * These bases have no members, so settings objects are told apart only by their subclass.
     */
    abstract class BaseAction
    abstract class BaseCondition

    data class OrderPercentDiscountAction(
        @SerializedName("DiscountPercent")
        val discountPercent: Double,
        @SerializedName("AppliedToDiscountedItems")
        val appliedToDiscountedItems: String
    ) : BaseAction()

    data class GuestCategoryCondition(
        @SerializedName("GuestCategoryIds")
        val guestCategoryIds: List<String>
    ) : BaseCondition()

    companion object {
        // Percent of the first binding that has a percent discount action and a condition covering the guest category
        fun List<ActionConditionBinding>?.getDiscountPercent(userCategory: String): Double?
        {
            this?.forEach {
                val action = it.actions.find { it?.settings is OrderPercentDiscountAction }
                // A condition matches only if its settings are a GuestCategoryCondition listing
                // userCategory, so null settings or other condition types never match.
                val condition = it.conditions.find { (it?.settings as? GuestCategoryCondition)?.guestCategoryIds?.contains(userCategory) ?: false }
                // The action and condition must come from the same binding. For example, with
                // bindings [10% for category X] and [15% for category Y], userCategory Y gives
                // 15.0.
                if (action!=null && condition!=null)
                {
                    // This cast cannot fail, because the find above only picks actions with this
                    // settings type.
                    return (action.settings as OrderPercentDiscountAction).discountPercent
                }
            }
            // Reached when the list is null or empty, or when no binding matches.
            return null
        }
    }

}
