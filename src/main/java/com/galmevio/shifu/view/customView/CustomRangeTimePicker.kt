/*
 * Shows a bottom popup with two number pickers, one over the day names and one over 24 one-hour
 * ranges. onClick reports the chosen pair as one string only when the confirm button was tapped,
 * and it closes the popup on any click.
 */
package com.galmevio.shifu.view.customView

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import butterknife.ButterKnife
import com.galmevio.shifu.R

/** A popup to pick a day (today or tomorrow) and a one-hour range of it, e.g. "Today 12:00 - 13:00". */
class CustomRangeTimePicker(context: Context) {

    fun interface CallbackCustomRangeTimeListener {
        fun onTimeSelected(time: String)
    }

    lateinit var mMountName: NumberPicker
    lateinit var mParentView: LinearLayout
    lateinit var mPickerHour: NumberPicker

    private val view: View = LayoutInflater.from(context).inflate(R.layout.custom_range_time_picker, null)
    private val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private val days = arrayOf(context.getString(R.string.time_picker_today), context.getString(R.string.time_picker_tomorrow))
    /**
     * Built by index: 9 gives "09:00 - 10:00", and 23 wraps through the modulo to "23:00 - 00:00".
     */
    private val hours = Array(24) { "%02d:00 - %02d:00".format(it, (it + 1) % 24) }
    private var listener: CallbackCustomRangeTimeListener? = null

    init {
        // Binds the views before the pickers are set up below; touching the lateinit fields
        // earlier would throw.
        ButterKnife.bind(this, view)
        mMountName.minValue = 0
        mMountName.maxValue = days.size - 1
        mMountName.displayedValues = days
        mPickerHour.minValue = 0
        mPickerHour.maxValue = hours.size - 1
        mPickerHour.displayedValues = hours
    }

    fun setCallbackCustomRangeTimeListener(listener: CallbackCustomRangeTimeListener) {
        this.listener = listener
    }

    fun showPopupWindow(activity: Activity) {
        popupWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun onClick(v: View) {
        // Picker values index directly into the arrays because each picker's range is 0 to size -
        // 1.
        if (v.id == R.id.btn_confirm) listener?.onTimeSelected("${days[mMountName.value]} ${hours[mPickerHour.value]}")
        popupWindow.dismiss()
    }
}
