/*
 * Stores one day's hours as "HH:mm" strings and turns each into an [hour, minute] array through
 * one shared parser, which falls back to 10 for the opening hour and 22 for the closing and
 * delivery hours.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces

class WorkingHours {
    var dayNumber: Int = 0
    var begin: String = "10:00"
    var end: String = "22:00"
    var deliveryEnd: String? = null

    fun getBeginHourAndMinute(): Array<Int> = convertToWorkingArray(begin, 10)

    fun getEndHourAndMinute(): Array<Int> = convertToWorkingArray(end, 22)

    /**
     * A null or empty deliveryEnd means delivery ends when the shop closes.
     */
    fun getDeliveryEndHourAndMinute(): Array<Int> = if (deliveryEnd.isNullOrEmpty()) {
        convertToWorkingArray(end, 22)
    } else {
        convertToWorkingArray(deliveryEnd!!, 22)
    }

    // Parses "HH:mm"; falls back to the default hour and zero minutes.
    private fun convertToWorkingArray(textHour: String, defaultHour: Int): Array<Int> {
        val times = textHour.split(":")
        var resultHour = defaultHour
        var resultMinute = 0
        // Other piece counts fall back to the defaults, so "9:30:00" gives [defaultHour, 0], and
        // each piece falls back on its own, so "ab:15" gives [defaultHour, 15].
        if (times.size == 2) {
            resultHour = times[0].toIntOrNull() ?: defaultHour
            resultMinute = times[1].toIntOrNull() ?: 0
        }
        return arrayOf(resultHour, resultMinute)
    }

}
