/*
 * Builds the list of selectable quarter-hour times once from the periods and refuses construction
 * when none remain. Each show builds a fresh picker over that list with an OK button, which
 * reports the chosen time both formatted and as a timestamp.
 */
package com.galmevio.shifu.view.customView

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import com.galmevio.shifu.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A popup to pick a time, in steps of 15 minutes, within the given working periods.
 * @throws IllegalArgumentException when the periods hold no time at all
 */
class TimePickerPopupWindow(activity: Activity, periods: List<Period>) {

    class Period(var start: Long? = null, var end: Long? = null) {
        fun setData(start: Long, end: Long) {
            this.start = start
            this.end = end
        }
    }

    fun interface OnTimePickingListener {
        fun onTimePicked(formatted: String, selectedTimestamp: Long)
    }

    private val format = SimpleDateFormat(activity.getString(R.string.time_picker_popup_format), Locale.getDefault())
    /**
     * Periods without a start or an end are skipped. Each start is rounded up to a multiple of 15
     * minutes since the epoch, and slots run up to and including the end. Example in UTC: start
     * 10:07 and end 10:45 give 10:15, 10:30 and 10:45.
     */
    private val slots: List<Long> = periods.filter { it.start != null && it.end != null }.flatMap { period ->
        generateSequence((period.start!! + STEP - 1) / STEP * STEP) { it + STEP }
            .takeWhile { it <= period.end!! }.toList()
    }
    private var listener: OnTimePickingListener? = null

    init {
        // An empty slot list would give the picker a max value of -1, so construction fails here
        // first.
        if (slots.isEmpty()) throw IllegalArgumentException("No time available in the working hours")
    }

    fun setOnTimePickingListener(listener: OnTimePickingListener) {
        this.listener = listener
    }

    fun showPopupWindow(activity: Activity) {
        val picker = NumberPicker(activity).apply {
            minValue = 0
            maxValue = slots.size - 1
            displayedValues = slots.map { format.format(Date(it)) }.toTypedArray()
            // Without wrapping, the wheel stops at the first and last slot. Blocking descendant
            // focus keeps the picker's text field from being edited by keyboard.
            wrapSelectorWheel = false
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        val button = Button(activity).apply { setText(android.R.string.ok) }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(picker)
            addView(button)
        }
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        button.setOnClickListener {
            val time = slots[picker.value]
            listener?.onTimePicked(format.format(Date(time)), time)
            popup.dismiss()
        }
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private companion object {
        const val STEP = 15 * 60 * 1000L
    }
}
