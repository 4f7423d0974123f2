/*
 * Discount amount and the positions it covers; its type stays untyped.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Discount(val discountType: Any?, val sum: Double, val selectivePositions: List<String>?)
