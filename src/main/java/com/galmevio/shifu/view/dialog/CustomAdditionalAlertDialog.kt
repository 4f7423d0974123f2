/*
 * Builds an AlertDialog around an inflated layout of three EditTexts filled in with the given
 * values, and reports the result through the Callback passed to the constructor.
 */
package com.galmevio.shifu.view.dialog

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galmevio.shifu.R

/** Asks for the entrance, floor and apartment of the delivery address. */
class CustomAdditionalAlertDialog(private val callback: Callback) {

    fun interface Callback {
        fun onResult(isOk: Boolean, entrance: String, floor: String, apartment: String)
    }

    fun showCustomAdditionalAlertDialog(activity: Activity, entrance: String, floor: String, apartment: String) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_additional_fields, null)
        val etEntrance = view.findViewById<EditText>(R.id.entranceDialog).apply { setText(entrance) }
        val etFloor = view.findViewById<EditText>(R.id.floorDialog).apply { setText(floor) }
        val etApartment = view.findViewById<EditText>(R.id.numberApartmentDialog).apply { setText(apartment) }
        // OK reports the edited texts trimmed, so typing " 3 " as the floor gives "3". Cancel
        // reports the original arguments unchanged, so the callback gets three strings either way.
        AlertDialog.Builder(activity)
                .setTitle(R.string.additional_fields)
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    callback.onResult(true, etEntrance.text.toString().trim(), etFloor.text.toString().trim(), etApartment.text.toString().trim())
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onResult(false, entrance, floor, apartment) }
                .show()
    }
}
