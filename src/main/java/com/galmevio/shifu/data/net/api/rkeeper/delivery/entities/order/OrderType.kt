/*
 * Gson serializer that writes PICKUP as the string "0" and DELIVERY as "1" instead of the enum
 * name, once registered with a Gson builder.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

enum class OrderType {

    PICKUP,

    DELIVERY;

    companion object {

        private const val ORDER_TYPE_PICKUP = "0"
        private const val ORDER_TYPE_DELIVERY = "1"

        val JSON_SERIALIZER = JsonSerializer<OrderType> { src, _, _ ->
            val id = when (src!!) {
                PICKUP -> ORDER_TYPE_PICKUP
                DELIVERY -> ORDER_TYPE_DELIVERY
            }

            JsonPrimitive(id)
        }
    }
}
