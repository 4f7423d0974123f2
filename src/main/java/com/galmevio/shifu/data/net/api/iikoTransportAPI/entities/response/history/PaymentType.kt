/*
 * Value holder for a payment type's id, kind and name, compared by all three.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.history

data class PaymentType(val id: String, val kind: String, val name: String)
