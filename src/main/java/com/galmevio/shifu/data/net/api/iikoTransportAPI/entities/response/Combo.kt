/*
 * Holds a combo's ids, name, and integer amount and price, with no validation applied.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Combo(
    val amount: Int,
    val id: String,
    val name: String,
    val price: Int,
    val sourceId: String
)
