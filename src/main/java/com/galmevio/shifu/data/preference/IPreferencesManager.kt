/*
 * Declares app settings as read-write properties, plus a few read-only values and methods that
 * change or clear stored values. Read-only counters and flags change through this interface only
 * via argument-free setters, so implementations decide what those values become. Where values are
 * stored is left to implementations.
 */
package com.galmevio.shifu.data.preference

import androidx.fragment.app.FragmentActivity

import com.galmevio.shifu.domain.model.shifu.User

import kotlin.ReplaceWith

interface IPreferencesManager {

    var orderLimit: Int
    var reviewLink: String

    var isAuthentication: Boolean

    /**
     * Read-only here; through this interface it changes only via setCountOrders() or
     * setCountOrdersZero().
     */
    val countOrders: Int

    var seqNumber: Int

    var systemToken: String

    var systemDomen: String

    var systemSystem: String

    var textDescriptionFirebaseAlert: String

    /**
     * The replacement that the deprecation on bonusUser points callers to.
     */
    var discountPercent: Double

    var rateAppOrdersCount: Int
    /**
     * Read-only here; through this interface it changes only via setRate().
     */
    val isRate: Boolean

    var userNumber: String
    var userDBO: String
    var userEmail: String
    var userCityName: String
    var userName: String
    var userIdIiko: String
    var tokenIiko: String
    var tokenPlazius: String

    var cityEapp: String

    /**
     * Read-only, so callers cannot assign it through this interface.
     */
    val instanceId: String
    var firebaseTerminals: String
    var firebasePromotionIiko: String
    var firebaseCategories: String
    var firebaseProducts: String
    var firebaseOffices: String
    var firebaseSettings: String

    var isFirstInit: Boolean

    // Filter
    var settingFilter: String

    //Icon
    var designAuxiliaryColor: String
    var designMainColor: String

    // Shared
    var isFirstOrderCreated: Boolean

    var aboutUsAddress: String
    var aboutUsPhone: String
    var aboutUsEmail: String

    //POINTSTORE
    @Deprecated("Use discount percent", ReplaceWith("discountPercent"))
    var bonusUser: String
    var city: String
    /**
     * Nullable, as only telegramLogFromInstance also is among these strings, so callers must
     * handle an absent value.
     */
    var pointStoreId: String?

    //USER
    var user: User

    //SEARCH
    var settingsSearch: String

    var lastActiveDate: Long

    /**
     * Only a setter is declared for the alert title, so it cannot be read back through this
     * interface, unlike textDescriptionFirebaseAlert.
     */
    fun setTextTitleFirebaseAlert(text: String)

    //FIREBASE HELPER
    var predictionId: Int
    var predictionLastDate: Int

    //WishList
    var settingsWishList: String

    //OrderList
    var settingsOrderList: String

    //Card
    var bonusForNewUser: Boolean
    var settingCard: String

    // Cache
    fun clearAll(activity: FragmentActivity)
    /**
     * Takes no value, so the implementation alone decides what countOrders becomes.
     */
    fun setCountOrders()
    fun setCountOrdersZero()
    fun setRate()

    //PUSH Notifications
    var pushNotificationNewFunctional: Boolean
    var pushNotificationStocks: Boolean
    var pushNotificationNews: Boolean

    //isCardPayment
    var isCardPayment: Boolean

    //menuTypeID
    var menuTypeId: String

    //createCommentSelfPickup
    var orderCommentSelfPickup: String

    //createCommentDelivery
    var orderCommentDelivery: String

    //appLanguage
    var appLanguage: String

    // card
    var cardNumber: String

    var totalPayedSum: Double

    var telegramLogFromInstance: String?

    fun removeUserId()

    fun removeUserIdIiko()

    fun removeUserTokenIiko()

    fun removeUserNumberIiko()
}
