/*
 * Immutable details of a rejection, holding a minimum sum, a date range and allowed weekdays, with
 * dates kept as strings.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities.response.check

data class RejectItemData(
        val allowedWeekDays: List<String>,
        val dateFrom: String,
        val dateTo: String,
        val minSum: Int
)
