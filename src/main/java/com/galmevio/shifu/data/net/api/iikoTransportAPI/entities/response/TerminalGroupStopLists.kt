/*
 * Pairs an organization id with its list of ItemXX stop-list entries.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class TerminalGroupStopLists(
    val items: List<ItemXX>,
    val organizationId: String
)
