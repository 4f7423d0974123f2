package com.galmevio.shifu.domain.model.shifu.DriversApp

/**
 * An order's node driversApp/ordersData/<day>/<order id>; driver is the phone of the courier who
 * took it (the key of his node driversApp/drivers/<phone>), read by the delivery map.
 */
class Orders {
    /**
     * Null until a courier takes the order.
     */
    var driver: String? = null
}
