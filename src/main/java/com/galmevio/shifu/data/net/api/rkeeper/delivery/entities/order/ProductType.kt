/*
 * Gson serializer that writes each product type as a short string code, e.g. DISH as "d" and
 * MODIFIER as "m", instead of the enum name.
 */
package com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order

import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

enum class ProductType {

    DISH,

    COMBO_DISH,

    COMBO_COMPONENT,

    MODIFIER,

    CUSTOM_DISCOUNT;

    companion object {

        val JSON_SERIALIZER = JsonSerializer<ProductType> { src, _, _ ->
            val id = when (src!!) {
                DISH -> "d"
                COMBO_DISH -> "c"
                COMBO_COMPONENT -> "cc"
                MODIFIER -> "m"
                CUSTOM_DISCOUNT -> "dc"
            }

            JsonPrimitive(id)
        }
    }
}
