/*
 * Names a payment type by id and name, while kind accepts any object.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class PaymentType(
    val id: String,
    val kind: Any,
    val name: String
)
