/*
 * Request-side delivery address for iikoTransport. from builds it from the app's order address,
 * putting city, street id and street name into a Street and copying the house parts as they are.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.Address as AppAddress

/** Delivery address of an iikoTransport order (deliveryPoint.address). */
data class Address(
    val street: Street,
    val house: String?,
    val flat: String? = null,
    val entrance: String? = null,
    val floor: String? = null
) {
    companion object {
        /**
         * A null address still yields an Address with every field null, not a null result.
         */
        fun from(address: AppAddress?) = Address(
            street = Street(address?.city, null, address?.streetId, address?.street),
            house = address?.home,
            flat = address?.apartment,
            entrance = address?.entrance,
            floor = address?.floor
        )
    }
}
