/*
 * Immutable record of delivery settings: default durations in minutes, a minimum sum, a work
 * window, and flags for reusing these defaults.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities

/**
 * The four Any? fields default to null, so callers may omit them.
 */
data class DeliveryRestriction(
    val deliveryRegionsMapUrl: String,
    val defaultDeliveryDurationInMinutes: Long,
    val defaultSelfServiceDurationInMinutes: Long,
    val useSameDeliveryDuration: Boolean,
    val useSameMinSum: Boolean,
    val defaultMinSum: Long,
    val useSameWorkTimeInterval: Boolean,
    val defaultFrom: Any?= null,
    val defaultTo: Any?= null,
    val useSameRestrictionsOnAllWeek: Boolean,
    val restrictions: Any?= null,
    val deliveryZones: Any?= null
)
