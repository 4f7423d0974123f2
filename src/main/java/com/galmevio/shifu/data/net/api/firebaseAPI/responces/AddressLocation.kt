package com.galmevio.shifu.data.net.api.firebaseAPI.responces

/**
 * A point of the city map.
 */
class AddressLocation {
    /**
     * Both default to 0.0, so a missing coordinate reads as zero, not null.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
}
