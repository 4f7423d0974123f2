/*
 * Holds a read-only snapshot of one organization's delivery settings: default durations, sums and
 * from/to values, boolean switches, and nested lists of delivery zones and restrictions.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/**
 * Every property is a non-null val, so each must be supplied when the object is built, and the
 * generated equality and copy cover all of them. The three Any-typed fields need a type check or
 * cast before use.
 */
data class DeliveryRestriction(
    val actionOnValidationRejection: Any,
    val addDeliveryServiceCost: Boolean,
    val autoAssignExternalDeliveries: Boolean,
    val defaultDeliveryDurationInMinutes: Int,
    val defaultDeliveryServiceProductId: String,
    val defaultFrom: Int,
    val defaultMinSum: Int,
    val defaultSelfServiceDurationInMinutes: Int,
    val defaultTo: Int,
    val deliveryGeocodeServiceType: Any,
    val deliveryRegionsMapUrl: String,
    val deliveryZones: List<DeliveryZone>,
    val externalAssignationServiceUrl: String,
    val frontTrustsCallCenterCheck: Boolean,
    val organizationId: String,
    val rejectOnGeocodingError: Boolean,
    val requireExactAddressForGeocoding: Boolean,
    val restrictions: List<Restriction>,
    val useExternalAssignationService: Boolean,
    val useSameDeliveryDuration: Boolean,
    val useSameDeliveryServiceProduct: Boolean,
    val useSameMinSum: Boolean,
    val useSameRestrictionsOnAllWeek: Boolean,
    val useSameWorkTimeInterval: Boolean,
    val zonesMode: Any
)
