/*
 * Builds a popup with a day picker and a half-hour slot picker above an OK button. initPickerViews
 * must run before OK is pressed, because the lookup arrays start empty and indexing them would
 * throw. On OK, the chosen day's midnight is combined with the chosen slot's hour and minute. The
 * result goes to the listener both as "dd.MM HH:mm" text and as epoch millis, and then the popup
 * closes. showPopupWindow pins the popup to the bottom of the activity's window.
 */
package com.galmevio.shifu.view.customView

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A popup to pick one of the next seven days and a half-hour slot of it. */
class TimePickerWithDaysPopupWindow(context: Context) {

    fun interface OnTimePickingListener {
        fun onTimePicked(formatted: String, selectedTimestamp: Long)
    }

    private val dayPicker = NumberPicker(context)
    private val timePicker = NumberPicker(context)
    private val popupWindow: PopupWindow
    private var listener: OnTimePickingListener? = null
    /**
     * Midnight millis of today and the next six days, indexed by dayPicker.value.
     */
    private var dayStarts = LongArray(0)
    /**
     * Minutes since midnight of each slot, indexed by timePicker.value.
     */
    private var slotMinutes = IntArray(0)

    init {
        val confirm = Button(context).apply { setText(android.R.string.ok) }
        val pickers = LinearLayout(context).apply { addView(dayPicker); addView(timePicker) }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(android.R.color.white)
            addView(pickers)
            addView(confirm)
        }
        // The fourth argument makes the popup focusable, so it takes touches and key events while
        // shown.
        popupWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        confirm.setOnClickListener {
            val slot = slotMinutes[timePicker.value]
            // Slot 690 gives hour 690 / 60 = 11 and minute 690 % 60 = 30, so 11:30. Seconds and
            // millis stay 0 because the day start is midnight.
            val timestamp = Calendar.getInstance().apply { timeInMillis = dayStarts[dayPicker.value]; set(Calendar.HOUR_OF_DAY, slot / 60); set(Calendar.MINUTE, slot % 60) }.timeInMillis
            listener?.onTimePicked(SimpleDateFormat("dd.MM HH:mm", Locale.getDefault()).format(timestamp), timestamp)
            popupWindow.dismiss()
        }
    }

    fun setOnTimePickingListener(listener: OnTimePickingListener) {
        this.listener = listener
    }

    /** Fills the pickers: a delivery starts an hour later than a pick-up, both from 10:00 to 22:00. */
    fun initPickerViews(orderType: String) {
        val day = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // Each day works on a clone, so the shared midnight is never shifted, and add() carries
        // over month and year ends.
        dayStarts = LongArray(7) { (day.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, it) }.timeInMillis }
        // Delivery starts at 660 minutes, giving (1320 − 660) / 30 + 1 = 23 slots from 11:00 to
        // 22:00. Any other type starts at 600 and gives 25 slots from 10:00 to 22:00.
        val first = if (orderType == "delivery") 11 * 60 else 10 * 60
        slotMinutes = IntArray((22 * 60 - first) / 30 + 1) { first + it * 30 }
        fill(dayPicker, dayStarts.map { SimpleDateFormat("EE dd.MM", Locale.getDefault()).format(it) })
        fill(timePicker, slotMinutes.map { "%02d:%02d".format(it / 60, it % 60) })
    }

    private fun fill(picker: NumberPicker, values: List<String>) {
        // Clearing the old labels first means the new range is never checked against the previous,
        // possibly shorter, label array.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values.toTypedArray()
    }

    fun showPopupWindow(activity: Activity) {
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}
