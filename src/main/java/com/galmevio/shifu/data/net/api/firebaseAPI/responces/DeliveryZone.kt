/*
 * Describes one delivery zone: its delivery price, order limits, boundary coordinates, terminal
 * and payment setup. Two read-only properties are worked out from the stored fields each time they
 * are read.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

import com.google.maps.model.LatLng
import com.galmevio.shifu.view.utils.constants.PaymentTypes
import java.util.ArrayList

class DeliveryZone {
    var delivery: Double = 0.0
    var deliveryLimit: Double = 0.0
    var deliveryFreeLimit: Double = 0.0

    /**
     * True only when delivery costs something and no free-delivery limit is set. For example,
     * delivery 150.0 with deliveryFreeLimit 0.0 gives true, while a limit of 1000.0 gives false.
     */
    val alwaysPaidDelivery: Boolean
    get() {
        return  if (delivery > 0 && deliveryFreeLimit == 0.0) {
            true
        } else {
            false
        }
    }

    /**
     * The default is the literal text "null", not a null reference.
     */
    var name = "null"

    var deliveryItemId :String? = null

    // Empty or blank ids are stored as null
    var deliveryTerminalId: String? = null
        set(value) { field = value?.takeIf { it.isNotBlank() } }
    var cardPaymentSystem: CardPaymentSystem? = null
    /**
     * Each read passes cardPaymentSystem, which may be null, to CardPaymentSystem.getPaymentType,
     * so the result follows later changes.
     */
    val typeOfPayment: PaymentTypes
        get() = CardPaymentSystem.getPaymentType(cardPaymentSystem)
    var coordinates: ArrayList<LatLng>? = null
    var deliveryInfoText: String? = null

    //Orgs
    var organizationId: String? = null
}
