/*
 * Holds the app's remote settings in one mutable object that Gson fills from a JSON object, with
 * one property per key: flags, numbers, texts, maps, lists and nested objects. Each key comes from
 * @SerializedName where present and otherwise from the property name, and a few properties also
 * accept a second spelling. Keys missing from the JSON leave a property at its initializer.
 * Nullable properties then stay null and leave the fallback to callers, while non-null ones get
 * the default written here. FieldState and the other nested objects are built the same way and
 * replace their defaults only when their key is present.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Every property has an initializer, so Kotlin generates a no-argument constructor, and Gson calls
 * it before reading. That is why the defaults here survive for absent keys: a payload without
 * loyaltyType yields 1, and one without validateStreet yields true.
 */
class AppSettings {
    /**
     * Reading accepts either key, and if both appear, the one read last wins. Writing always uses
     * domain.
     */
    @SerializedName(value = "domain", alternate = ["domen"])
    var domain: String = ""
    var token: String = ""
    /** The addresses of the UCS licence and R-Keeper delivery servers, when not UCS's own. */
    var ucsLicenseUrl: String? = null
    var dlvUcsUrl: String? = null
    @Expose
    @SerializedName("orderTimeIntervalDelivery")
    var orderTimeIntervalDelivery: Int? = null
    @Expose
    @SerializedName("orderTimeIntervalPickup")
    var orderTimeIntervalPickup: Int? = null
    @Expose
    @SerializedName("wantSameApp")
    var wantSameApp: Boolean? = null
    @Expose
    @SerializedName("allowBonusesForDelivery")
    var allowBonusesForDelivery: Boolean? = null
    @Expose
    @SerializedName("basketReminderPushPostpone")
    var basketReminderPushPostpone: Int? = null
    @Expose
    @SerializedName("bonusForNewUser")
    var bonusForNewUser: Boolean? = null
    @Expose
    @SerializedName("bonusProcent")
    var bonusProcent: Double? = null
    @Expose
    @SerializedName("pickupDiscount")
    var pickupDiscount: Double? = null
    /**
     * The key ends in an uppercase ID while the property ends in Id. Gson matches keys
     * case-sensitively, so only pickupDiscountID is read.
     */
    @Expose
    @SerializedName("pickupDiscountID")
    var pickupDiscountId: String? = null
    /**
     * Filled from a JSON object whose values must all be strings, and null when the key is absent.
     * deliveryDiscountDescription below works the same way.
     */
    var pickupDiscountDescription: HashMap<String, String>? = null
    var deliveryDiscountDescription: HashMap<String, String>? = null
    @Expose
    @SerializedName("bonusesHidden")
    var bonusesHidden: Boolean? = null
    @Expose
    @SerializedName("callMePromotionAlertEnabled")
    var callMePromotionAlertEnabled: Boolean? = null
    @Expose
    @SerializedName("callMePromotionDiscount")
    var callMePromotionDiscount: String? = null
    @Expose
    @SerializedName("callMePromotionId")
    var callMePromotionId: String? = null
    @Expose
    @SerializedName("cardTerminalCourier")
    var cardTerminalCourier: Boolean? = null
    @Expose
    @SerializedName("closedSpotAlertDescription")
    var closedSpotAlertDescription: String? = null
    @Expose
    @SerializedName("countryValue")
    var countryValue: String? = null
    var customCategory: String = ""
    @Expose
    @SerializedName("delivery")
    var delivery: Boolean? = null
    @Expose
    @SerializedName("deliveryItemId")
    var deliveryItemId: String? = null
    @Expose
    @SerializedName("filter")
    var filter: Boolean? = null
    @Expose
    @SerializedName("filterIngredients")
    var filterIngredients: Boolean? = null
    @Expose
    @SerializedName("freeDeliveryItemId")
    var freeDeliveryItemId: String? = null
    @Expose
    @SerializedName("callMeCheckBoxEnabled")
    var isCallMeCheckBoxEnabled: Boolean? = null

    // Getters of these "is" properties keep the "getIs" prefix for Java callers
    @Expose
    @SerializedName("isCityAlertEnable")
    @get:JvmName("getIsCityAlertEnable")
    var isCityAlertEnable: Boolean? = null
    @Expose
    @SerializedName("isHowToWorkAppEnable")
    @get:JvmName("getIsHowToWorkAppEnable")
    var isHowToWorkAppEnable: Boolean? = null
    @Expose
    @SerializedName("isProductFeedbackPushEnabled")
    @get:JvmName("getIsProductFeedbackPushEnabled")
    var isProductFeedbackPushEnabled: Boolean? = null
    @Expose
    @SerializedName("isPushSettings")
    @get:JvmName("getIsPushSettings")
    var isPushSettings: Boolean? = null
    @Expose
    @SerializedName("isSaveAddresses")
    @get:JvmName("getIsSaveAddresses")
    var isSaveAddresses: Boolean? = null
    @Expose
    @SerializedName("isAdditionalAddressFieldsEnabled")
    @get:JvmName("getIsAdditionalAddressFieldsEnabled")
    var isAdditionalAddressFieldsEnabled: Boolean? = null
    /**
     * Starts as a default instance. A JSON object under this key replaces it with a new one built
     * by Gson, while a missing key keeps the default. paymentTypesIds and languageSettings behave
     * alike.
     */
    var requiredAddressFields: RequiredAddressFields = RequiredAddressFields()
    @Expose
    @SerializedName("isShareApp")
    @get:JvmName("getIsShareApp")
    var isShareApp: Boolean? = null
    @Expose
    @SerializedName("isTerminalsForPickupEnabled")
    @get:JvmName("getIsTerminalsForPickupEnabled")
    var isTerminalsForPickupEnabled: Boolean? = null
    @Expose
    @SerializedName("newClientGroupId")
    var newClientGroupId: String? = null
    @Expose
    @SerializedName("openAppAlert")
    var openAppAlert: Boolean? = null
    @Expose
    @SerializedName("orderAutoTime")
    var orderAutoTime: Boolean? = null
    @Expose
    @SerializedName("orderBelowLimitAvailableToOrderWithPhone")
    var orderBelowLimitAvailableToOrderWithPhone: Boolean? = null
    @Expose
    @SerializedName("orderList")
    var orderList: Boolean? = null
    @Expose
    @SerializedName("orderPostpone")
    var orderPostpone: Boolean? = null
    @Expose
    @SerializedName("pickup")
    var pickup: Boolean? = null
    @Expose
    @SerializedName("promotion")
    var promotion: Boolean? = null
    @Expose
    @SerializedName("reviewNotifPostpone")
    var reviewNotifPostpone: Int? = null
    @Expose
    @SerializedName("saveStatisticToGAI")
    var saveStatisticToGAI: Boolean? = null
    @Expose
    @SerializedName("search")
    var search: Boolean? = null
    /**
     * Non-null flags like this one are primitive booleans on the JVM, so a missing key reads as
     * the default false and callers need no null check.
     */
    var storageLeftovers: Boolean = false
    @Expose
    @SerializedName("sendOrdersToMail")
    var sendOrdersToMail: Boolean? = null
    @Expose
    @SerializedName("sendTelegramMessage")
    var sendTelegramMessage: Boolean? = null
    @Expose
    @SerializedName("offerAgreement")
    var offerAgreement: Boolean? = null
    @Expose
    @SerializedName("offerAgreementLink")
    var offerAgreementLink: String? = null
    @Expose
    @SerializedName("sumDeliveryCash")
    var sumDeliveryCash: Int? = null
    @Expose
    @SerializedName("tipsByBonusEnabled")
    var tipsByBonusEnabled: Boolean? = null
    @Expose
    @SerializedName("wishList")
    var wishList: Boolean? = null
    @Expose
    @SerializedName("hideBonusesReceived")
    var hideBonusesReceived: Boolean? = null
    @Expose
    @SerializedName("bonusesAvailableToPay")
    var bonusesAvailableToPay: Double? = null
    @Expose
    @SerializedName("errorAlertDescription")
    var errorAlertDescription: String? = null
    @Expose
    @SerializedName("pushHistoryOn")
    var isPushHistoryOn: Boolean? = null
    @Expose
    @SerializedName("showCallButton")
    var isShowCallButton: Boolean? = null
    @Expose
    @SerializedName("telegramJobLink")
    var telegramJobLink: String? = null
    @Expose
    @SerializedName("showIikoOrderStatus")
    var showIikoOrderStatus: Boolean? = null
    @Expose
    @SerializedName("promotionsProductCategoryId")
    var promotionsProductCategoryId: String? = null
    @Expose
    @SerializedName("blockModifiers")
    var blockModifiers: Boolean? = null
    var blockModifiersForWeightProducts: Boolean = false
    @Expose
    @SerializedName("orderForFutureDaysAllowed")
    var orderForFutureDaysAllowed: Int? = null
    @Expose
    @SerializedName("defaultLanguage")
    var defaultLanguage: String? = null
    var giftProductId: String? = null
    @get:JvmName("getIsGiftForNewUserEnabled")
    var isGiftForNewUserEnabled: Boolean? = null
    var productScreenAnimEnable: Boolean? = null
    var productScreenAnimUrl: String? = null
    var bonusesSystem: Int? = null
    @get:JvmName("getIsTerminalsForDeliveryEnabled")
    var isTerminalsForDeliveryEnabled: Boolean = false
    var staticBonusPercent: Double? = null
    var showPlacedOrderDeliveryInfo: Boolean? = null
    var enableDiscountForCard: Boolean? = null
    var addPointToComment: Boolean? = null
    var loadRating: Boolean? = null
    var canChangeBirthday: Boolean? = null
    var hideProfileImage: Boolean? = null
    var deliveryDiscount: Double? = null
    var deliveryDiscountId: String? = null
    var citySwitcher: Boolean? = null
    /**
     * A JSON array under this key becomes a list of CategoryDiscount, and the property stays null
     * when the key is absent.
     */
    var discounts: List<CategoryDiscount>? = null
    var bonusWalletId: String? = null
    var blockCurrentDayOrder: Boolean? = null
    var branchLink: String? = null
    var numberOfSticks: Boolean? = null
    var numberTrainingSticks: Boolean? = null
    /**
     * Defaults to true when the key is missing. allowBonusesForPickup, showNearestOrderTime,
     * productNameIncludeWeight, validateStreet and iikoProhibitedToSaleEnable are the other
     * non-null flags that do so.
     */
    var emailFieldEnable: Boolean = true
    var authenticationSkipButtonEnable: Boolean? = null
    var allowBonusesForCardPayment: Boolean? = null
    var bannersCategoryId: String? = null
    var loyaltyConditionsLink: String? = null
    var awardsEnable: Boolean? = null
    var cashForDelivery: Boolean? = null
    var customBonuses: Boolean? = null
    var bonusesOrPickupDiscount: Boolean? = null
    /**
     * The three rounding values and rateAppFrequency fall back to 0, so a missing key and an
     * explicit 0 look the same. orderReviewScreenType stays nullable and keeps absence visible.
     */
    var priceRounding: Int = 0
    var bonusRounding: Int = 0
    var sumRounding: Int = 0
    var priceAsInt: Boolean = false
    var rateAppFrequency: Int = 0
    var orderReviewScreenType: Int? = null
    var sendOrderReviewInTelegram: Boolean = false
    var enableInfoCheckbox: Boolean = false
    var bonusesLevelsEnable: Boolean = false
    var qrCodeEnable: Boolean = false
    /**
     * Falls back to 1 rather than 0 when the key is absent.
     */
    var loyaltyType: Int = 1
    var forbidOrderSentToStreetOutOfDelivery: Boolean = false
    var paymentTypesIds: PaymentTypesIds = PaymentTypesIds()
    var prediction: Boolean = false
    var cacheServerData: Boolean = false
    var deliveryPriceWithBonuses: Boolean = false
    var reservationTable: Boolean = false
    var reservationTableInfo: Boolean = false
    @get:JvmName("getIsSticksRequired")
    var isSticksRequired: Boolean = false
    var showMenuTerminalPickerOnStart: Boolean = false
    var terminalAsNullToIiko: Boolean = false
    var organizationId: String? = null
    var allowBonusesForPickup: Boolean = true
    var sendOrderBeforeApproving: Boolean = false
    var useServerForSendOrders: Boolean = false
    var defaultIikoSelfServiceDuration: Boolean = false
    /**
     * Gson keys are case-sensitive, so both spellings are listed to accept either on reading.
     * Writing uses defaultFoSelfServiceDuration, which differs from the property name.
     * defaultFODurationTime below follows the same rule.
     */
    @SerializedName(value = "defaultFoSelfServiceDuration", alternate = ["defaultFOSelfServiceDuration"])
    var defaultFOSelfServiceDuration: Boolean = false
    @SerializedName(value = "defaultFoDurationTime", alternate = ["defaultFODurationTime"])
    var defaultFODurationTime: Boolean = false
    var useCardPr: Boolean = false
    var showNotChangeableProductAmount: Boolean = false
    var fastOperatorOrderPayStateZero: Boolean = false
    var posterOrderPayStateZero: Boolean = false
    var posterAddressToOrder: Boolean = false
    var autoDeliveryZonePrice: Boolean = false
    var iikoDeliveryDurationInMinutes: Boolean = false
    var enablePushNotifications: Boolean = false
    var loyaltyLevels: Boolean? = null
    var showNearestOrderTime: Boolean = true
    var debugPayCardSum: Double = 1.0
    var debugGooglePayButtonEnable: Boolean = false
    var productIdForSticks: String? = null
    var productIdForTrainingSticks: String? = null
    var clearTimePickerDuringPointSwitching: Boolean = false
    var showHiddenGroupModifiers: Boolean = false
    var productNameIncludeWeight: Boolean = true
    var userBonusesRemoveAllOnCheck: Boolean = false
    var useAddressAutocomplete: Boolean = false
    var validateStreet: Boolean = true
    /**
     * The JSON key enableProhibitedToSale differs from the property name. Renaming the property
     * leaves reading intact, but editing the annotation breaks existing payloads.
     */
    @SerializedName("enableProhibitedToSale")
    var iikoProhibitedToSaleEnable: Boolean = true
    /**
     * Accepts the key with either a lower- or upper-case first letter, and writes it back as
     * oneSignalId.
     */
    @SerializedName(value = "oneSignalId", alternate = ["OneSignalId"])
    var oneSignalId: String? = null
    var allowRegistrationFromDifferentCountries: Boolean = false
    var checkMinSumForDelivery: Boolean = false
    var saveOrderComment: Boolean = false
    var sendOrdersToDriverServer: Boolean? = null
    /**
     * These values apply only when the key is absent. Birthday starts active and optional, and
     * surname starts inactive and optional.
     */
    var birthdayField: FieldState = FieldState(true, false)
    var surnameField: FieldState = FieldState(false, false)
    var ordersServerUrl: String? = null
    var serverVpnUrl: String? = null
    var languageSettings: LanguageSettings = LanguageSettings()
    var photoLoadingEngine: Int? = null
    var isSendReservationOnlyToTelegram: Boolean? = null
    var expirenzaApiKey: String? = null
    /** Side services' addresses: as set, else the service's own (CardPr, IThinkers, Telegram, Google Maps, Ittell, Expirenza). */
    var cardPrUrl: String? = null
    var iThinkersUrl: String? = null
    var telegramUrl: String? = null
    var googleMapsUrl: String? = null
    var ittellUrl: String? = null
    var expirenzaUrl: String? = null

    /**
     * With no no-argument constructor, Gson's default handling creates this class without calling
     * its constructor. A field missing inside the nested JSON object therefore reads as false:
     * {"active": true} gives active=true, required=false.
     */
    data class FieldState(
        val active: Boolean,
        val required: Boolean
    )
}
