package com.galmevio.shifu.domain.model.shifu.DriversApp

/**
 * A courier's node driversApp/drivers/<phone>; location is written by the courier's app.
 */
class Drivers {
    /**
     * A single string, null until the courier's app writes it.
     */
    var location: String? = null
}
