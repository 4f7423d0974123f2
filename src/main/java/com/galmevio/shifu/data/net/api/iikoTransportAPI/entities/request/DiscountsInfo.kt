/*
 * Pairs a non-null Card with a non-null list of Discount values.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.request

import com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.Card

data class DiscountsInfo(
    val card: Card,
    val discounts: List<Discount>
)
