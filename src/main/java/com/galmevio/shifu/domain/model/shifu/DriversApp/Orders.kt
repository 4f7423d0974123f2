package com.galmevio.shifu.domain.model.shifu.DriversApp

/**
 * An order's node driversApp/ordersData/<day>/<order id>; the app reads none of its fields.
 */
class Orders
