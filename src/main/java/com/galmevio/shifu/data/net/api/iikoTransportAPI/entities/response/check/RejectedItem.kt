/*
 * Immutable record of one rejection for a zone and terminal group, with its nested details;
 * rejectCode is typed Any, so readers must check its type before using it.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check

data class RejectedItem(
        val organizationId: String,
        val rejectCode: Any,
        val rejectHint: String,
        val rejectItemData: RejectItemData,
        val terminalGroupId: String,
        val zone: String
)
