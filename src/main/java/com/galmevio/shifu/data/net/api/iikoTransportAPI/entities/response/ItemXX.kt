package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

/** Stop list of one terminal group: the products left and their balances. */
data class ItemXX(val terminalGroupId: String, val items: List<Item>?) {
    /**
     * balance is a Double, so fractional amounts are kept.
     */
    data class Item(val productId: String, val balance: Double)
}
