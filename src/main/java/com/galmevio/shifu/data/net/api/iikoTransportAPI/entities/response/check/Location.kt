/*
 * Latitude and longitude pair as the delivery check returns it.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check

data class Location(val latitude: Double, val longitude: Double)
