/*
 * Holds one response item; all fields are required and non-null, and status, typed Any, has no
 * checked shape.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class Item(
    val amount: Int,
    val comboInformation: ComboInformation,
    val comment: String,
    val deleted: Deleted,
    val size: Size,
    val status: Any,
    val type: String,
    val whenPrinted: String
)
