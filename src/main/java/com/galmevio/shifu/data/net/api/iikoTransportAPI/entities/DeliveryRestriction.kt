/*
 * Carries delivery restriction settings as an immutable value that gets equals, hashCode, toString
 * and copy from being a data class.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities

/**
 * Only defaultFrom, defaultTo, restrictions and deliveryZones have defaults (null, typed Any?), so
 * every other field must be passed.
 */
data class DeliveryRestriction(
    val deliveryRegionsMapUrl: String ,
    val defaultDeliveryDurationInMinutes: Long ,
    val defaultSelfServiceDurationInMinutes: Long ,
    val useSameDeliveryDuration: Boolean ,
    val useSameMinSum: Boolean ,
    val defaultMinSum: Long ,
    val useSameWorkTimeInterval: Boolean ,
    val defaultFrom: Any? = null ,
    val defaultTo: Any? = null ,
    val useSameRestrictionsOnAllWeek: Boolean ,
    val restrictions: Any? = null ,
    val deliveryZones: Any? = null
)
