/*
 * Holds one city's settings as a mutable set of nullable or defaulted properties. Gson fills them
 * from the keys named in SerializedName annotations or, where none is given, from the property
 * name itself, and one key also carries a Firebase PropertyName annotation. Nothing here reads or
 * checks the values, so every property keeps its initializer until a deserializer overwrites it.
 * Nested settings come as separate response types such as TelegramSettings, WorkingHours,
 * DeliveryZone and Gift.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The implicit no-argument constructor lets reflective deserializers create an instance first and
 * then set its fields, so keys missing from the input leave the initial values below in place.
 */
class City {

    @SerializedName("sendOrderEmail")
    @Expose
    var sendOrderEmail: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("telegramSettings")
    @Expose
    var telegramSettings: TelegramSettings? = null

    @SerializedName("vkontakte")
    @Expose
    var vkontakte: String? = null

    @SerializedName("instagram")
    @Expose
    var instagram: String? = null

    @SerializedName("spot_name")
    @Expose
    var spot_name: String? = null

    @SerializedName("mapImage")
    @Expose
    var mapImage: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("facebook")
    @Expose
    var facebook: String? = null

    @SerializedName("home")
    @Expose
    var home: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    /**
     * Empty when the key is missing, but Gson reflection writes through an explicit null from the
     * input despite the non-null Kotlin type.
     */
    @SerializedName("phone")
    @Expose
    var phone: List<String> = emptyList()

    @SerializedName("id")
    @Expose
    var id: List<String> = emptyList()

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("spot_id")
    @Expose
    var spot_id: String? = null

    @SerializedName("workingHours")
    @Expose
    var workingHours: ArrayList<WorkingHours>? = null

    @SerializedName("menuTypes")
    @Expose
    var menuTypes: List<MenuType>? = null

    @SerializedName("cashOrCardForPickup")
    @Expose
    var cashOrCardForPickup: Boolean? = null

    @SerializedName("addressLocation")
    @Expose
    var addressLocation: ArrayList<AddressLocation> = ArrayList()

    @SerializedName("accessToPickup")
    @Expose
    var accessToPickup: Boolean? = null
    @SerializedName("accessToDelivery")
    @Expose
    var accessToDelivery: Boolean? = null

    @SerializedName("deliveryTerminals")
    @Expose
    var deliveryTerminals: List<DeliveryTerminal> = emptyList()

    /**
     * Kotlin would name this getter isCallMeCheckBoxEnabled, and the JvmName rename to
     * getIsCallMeCheckBoxEnabled, together with PropertyName, pins the database key to
     * isCallMeCheckBoxEnabled, while SerializedName does the same for Gson.
     */
    @PropertyName("isCallMeCheckBoxEnabled")
    @get:JvmName("getIsCallMeCheckBoxEnabled")
    @SerializedName("isCallMeCheckBoxEnabled")
    @Expose
    var isCallMeCheckBoxEnabled: Boolean? = null

    @SerializedName("verboxChat")
    @Expose
    var verboxChat: VerboxChat = VerboxChat()

    @SerializedName("cash")
    @Expose
    var cash: Boolean? = null

    @SerializedName("firNotificationKey")
    @Expose
    var firNotificationKey: String? = null

    @SerializedName("externalId")
    @Expose
    var externalId: String? = null

    @SerializedName("showDeliveryInfo")
    @Expose
    var showDeliveryInfo: Boolean? = null

    /**
     * The JSON key androidGoogleMapsApiKey lands in this differently named property.
     */
    @SerializedName("androidGoogleMapsApiKey")
    @Expose
    var googleMapsApiKey: String? = null

    @SerializedName("telegram")
    @Expose
    var telegram: String? = null

    @SerializedName("brandId")
    @Expose
    var brandId: String? = null

    /**
     * Mapped from the capitalised key Category with no Expose annotation, so a Gson built with
     * excludeFieldsWithoutExposeAnnotation skips it.
     */
    @SerializedName("Category")
    var category: Category? = null

    /**
     * From here on most properties have no SerializedName, so the key must match the property name
     * exactly, and non-null defaults such as true here and 0.0 for the limits stay when the key is
     * absent.
     */
    var orderAvailable: Boolean = true
    var orderLimit: Double = 0.0

    var gmapsCity: String? = null
    var deliveryInfoText: String? = null

    var delivery: Double = 0.0
    var deliveryFreeLimit: Double = 0.0
    var deliveryLimit: Double = 0.0

    var terminalForDelivery: String? = null
    var deliveryItemId: String? = null

    var googlePayButtonEnable: Boolean = false

    /**
     * The JSON key is the all-lowercase promocodes, and the map stays empty when that key is
     * absent.
     */
    @SerializedName("promocodes")
    var promoCodes: Map<String, Gift> = emptyMap()
    var saleFirstOrder: Gift = Gift()

    var deliveryZoneAutoSelectEnable: Boolean = false

    var deliveryZone: List<DeliveryZone>? = null

    var categoriesStock: List<String>? = null

    var organizationId: String? = null

    var nearestDeliveryPoint: Boolean? = null

    var mapDeliveryZone: String? = null

    var hideDeliveryZone: Boolean? = null

    var card: Boolean = false
    var cardPaymentAtPickupPoint: Boolean = false
    var cardTerminalCourier: Boolean? = null
    var isShowDatePickerOnDelivery: Boolean? = null
    var checkStreet: Boolean? = null

    @SerializedName("socialLinks")
    @Expose
    var socialLinkList: List<SocialLink> = emptyList()

    var viber: String? = null
    var customCategory: String? = null

    var cardPaymentSystem: CardPaymentSystem? = null

    /**
     * The JSON key is noDiscountForCategorieIds, spelled as it stands, not the property name.
     */
    @SerializedName("noDiscountForCategorieIds")
    var noDiscountForCategoriesIds: List<String> = emptyList()
    var noDiscountForProductIds: List<String> = emptyList()
    var noBonusesForCategoriesId: List<String> = emptyList()
    var noBonusesForProductsId: List<String> = emptyList()
    var blockBonusesPaymentForProductsId: List<String> = emptyList()
    var hideBonusPaymentForCategoriesId: List<String> = emptyList()
    var hideCardPaymentForCategoriesId: List<String>? = null

    var deliveryConditions: String? = null

    var masterClasses: List<String>? = null
    var showMasterClasses: Boolean? = null

    var pushNotifications: Map<String, List<String>> = emptyMap()

    var pickupDiscount: Double? = null
    /**
     * Among the discount fields only this one is renamed, from the key pickupDiscountID, while
     * deliveryDiscountId reads its key exactly as written.
     */
    @SerializedName("pickupDiscountID")
    @Expose
    var pickupDiscountId: String? = null
    var deliveryDiscount: Double? = null
    var deliveryDiscountId: String? = null
    var systemDiscounts: List<SystemDiscount>? = null

    var defaultIntervalForStreetOutOfDelivery: Int? = null

    var storagesIds: List<String>? = null

    /**
     * Stays 10 when the input gives no zoom value.
     */
    var zoom: Float = 10F

    var orderTimeIntervalDelivery: Int? = null
    var orderTimeIntervalPickup: Int? = null
    var bonusForAppInstall: Double = 0.0

    var androidMarketingSource: String? = null

}
