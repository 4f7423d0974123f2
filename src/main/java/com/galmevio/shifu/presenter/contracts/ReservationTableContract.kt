/*
 * Table-reservation view: it supplies the comment as a property and takes points,
 * TimePickerPopupWindow periods, and dates and durations as Long values. It also switches progress
 * and the reservation button on and off.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.view.customView.TimePickerPopupWindow

interface ReservationTableContract {
    val comment: String
    fun setPoints(points: List<String>)
    fun close()
    fun showSetPointMsg()
    fun showDatePicker(periods: List<TimePickerPopupWindow.Period>)
    fun showDurations(start: Long, end: Long)
    fun showDate(date: Long)
    fun showDuration(duration: Long)
    fun showProgress()
    fun hideProgress()
    fun showNoTableMsg()
    fun showSuccessReservationMsg()
    fun enableReservationButton()
    fun disableReservationButton()
}
