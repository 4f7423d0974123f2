/*
 * Holds terminal group stop lists; correlationId may be omitted and defaults to null.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response

data class IikoTransportStopList(
    val correlationId: String? = null,
    val terminalGroupStopLists: List<TerminalGroupStopLists>
)
