/*
 * Settings data read from Firebase or Gson. Nested config objects default to fresh instances. Most
 * flags are nullable, so a missing key stays null, and a few fields have fixed defaults.
 */
package com.galmevio.shifu.domain.model.shifu.firebaseModel

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.AppSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Category
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.City
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.IttellAuthentication
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.MigrationSettings

@IgnoreExtraProperties
class Settings {

    @SerializedName("Category")
    var category: Category = Category()

    @SerializedName("City")
    @Expose
    var city: List<City> = emptyList()

    @SerializedName("appSettings")
    @Expose
    var appSettings: AppSettings = AppSettings()

    @SerializedName("isSaveAddresses")
    @Expose
    var isSaveAddresses: Boolean? = null

    @SerializedName("authentication")
    @Expose
    var authentication: Boolean? = null

    @SerializedName("bonusForNewUser")
    @Expose
    var bonusForNewUser: Boolean? = null

    @SerializedName("isShareAppButtonEnabled")
    @Expose
    var isShareAppButtonEnabled: Boolean? = null

    /**
     * Gives the getter the JVM name getIsCallMeCheckBoxEnabled instead of Kotlin's default,
     * isCallMeCheckBoxEnabled.
     */
    @SerializedName("isCallMeCheckBoxEnabled")
    @Expose
    @get:JvmName("getIsCallMeCheckBoxEnabled")
    var isCallMeCheckBoxEnabled: Boolean? = null

    var sendTelegramLog: Boolean = false

    var debugCardPayment: Boolean = false

    /**
     * The setter is private and nothing in this class assigns the field, so it stays null unless a
     * deserializer writes the field directly.
     */
    var telegramLogFromInstance: String? = null
        private set

    /**
     * Defaults to true, so card payment stays on when the source omits this key.
     */
    @SerializedName("cardPayment")
    @Expose
    var cardPayment: Boolean = true

    val ittellAuthentication: IttellAuthentication = IttellAuthentication()

    @SerializedName("SumDeliveryCash")
    @Expose
    var sumDeliveryCash: Int? = null

    @SerializedName("MigrationSettings")
    @Expose
    var MigrationSettings: MigrationSettings? = null

}
