/*
 * Product balances for one organization's delivery terminal; Response holds several such lists.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities

data class StopList(
    val organizationId: String,
    val deliveryTerminalId: String,
    val items: List<Item>
) {
    data class Item(
        val balance: Double,
        val productId: String
    )

    /**
     * Outer wrapper; unregisteredOrganizations is untyped and defaults to null.
     */
    data class Response(
        val stopList: List<StopList>,
        val unregisteredOrganizations: Any? = null
    )
}
