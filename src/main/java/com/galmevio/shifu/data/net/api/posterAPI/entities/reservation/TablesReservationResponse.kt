package com.galmevio.shifu.data.net.api.posterAPI.entities.reservation

import com.google.gson.annotations.SerializedName

/**
 * Reply of incomingOrders.getTablesForReservation: the tables still free for the asked slot.
 */
data class TablesReservationResponse(val response: Response?) {
    /**
     * response and freeTables may each be null; ids and table numbers stay strings.
     */
    data class Response(@SerializedName("free_tables") val freeTables: List<FreeTable>?)

    data class FreeTable(
        @SerializedName("table_id") val tableId: String?,
        @SerializedName("table_num") val tableNum: String?,
        @SerializedName("spot_id") val spotId: String?
    )
}
