/*
 * Models stop lists per organization and delivery terminal, each holding product balance items.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities

data class StopList(
    val organizationId: String ,
    val deliveryTerminalId: String ,
    val items: List<Item>
) {

    data class Item(
        val balance: Double ,
        val productId: String)

    /**
     * Wraps several StopLists, and its unregisteredOrganizations field defaults to null.
     */
    data class Response(
        val stopList: List<StopList> ,
        val unregisteredOrganizations: Any? = null)
}
