/*
 * Shows non-cancelable platform alert dialogs and reports the user's choice to the single
 * AlertCallback given at construction. Positive, OK and refresh buttons report true, and negative
 * buttons report false. Methods built on create() attach buttons with setButton and dismiss inside
 * the click handler. The Builder-based showCustomAlert overloads use setPositiveButton and
 * setNegativeButton, and the platform closes the dialog after a click.
 */
package com.galmevio.shifu.view.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.galmevio.shifu.R

/**
 * The callback may be null, and then no button reports a result.
 */
class ShowAlert(private val alertCallback: AlertCallback?) {
    interface AlertCallback {
        fun onSuccess(mBoolean: Boolean)
    }

    fun showAlert(activity: FragmentActivity, message: String) {
        val alert = AlertDialog.Builder(activity).create()
        alert.setMessage(message)
        // Back presses and outside touches cannot close the dialog, so every result comes from a
        // button press.
        alert.setCancelable(false)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes)) { dialog, _ ->
            if (alertCallback != null) {
                alertCallback.onSuccess(true)
                dialog.dismiss()
            }
        }
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no)) { dialog, _ ->
            if (alertCallback != null) {
                alertCallback.onSuccess(false)
                dialog.dismiss()
            }
        }
        alert.show()
    }


    /**
     * This overload differs from the next one only by setting a title.
     */
    fun showAlertOk(activity: Context, message: String, title: String) {
        val alert = AlertDialog.Builder(activity).create()
        alert.setMessage(message)
        alert.setTitle(title)
        alert.setCancelable(false)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { dialog, _ ->
            if (alertCallback != null) {
                alertCallback.onSuccess(true)
                dialog.dismiss()
            }
        }
        alert.show()
    }

    fun showAlertOk(activity: Context, message: String) {
        val alert = AlertDialog.Builder(activity).create()
        alert.setMessage(message)
        alert.setCancelable(false)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { dialog, _ ->
            if (alertCallback != null) {
                alertCallback.onSuccess(true)
                dialog.dismiss()
            }
        }
        alert.show()
    }

    /**
     * This is a single-button dialog whose positive button is labelled with the refresh string and
     * reports true.
     */
    fun showCustomAlert(activity: FragmentActivity, title: String, message: String) {
        val alert = AlertDialog.Builder(activity).create()
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setCancelable(false)
        alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.refresh)) { dialog, _ ->
            if (alertCallback != null) {
                alertCallback.onSuccess(true)
                dialog.dismiss()
            }
        }
        alert.show()
    }

    /**
     * The title argument is shown as the dialog message, and no title is set.
     */
    fun showCustomAlert(activity: Context, title: String, positive: String, negative: String) {
        val alert: AlertDialog.Builder = AlertDialog.Builder(activity)
        alert.setMessage(title)
        alert.setCancelable(false)
        alert.setPositiveButton(positive) { _, _ -> if (alertCallback != null) alertCallback.onSuccess(true) }
        alert.setNegativeButton(negative) { _, _ -> if (alertCallback != null) alertCallback.onSuccess(false) }
        alert.create()
        alert.show()
    }

    /**
     * This works like the overload above but shows a real title plus a separate message.
     */
    fun showCustomAlert(activity: Context, title: String, positive: String, negative: String, message: String) {
        val alert: AlertDialog.Builder = AlertDialog.Builder(activity)
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setCancelable(false)
        alert.setPositiveButton(positive) { _, _ -> if (alertCallback != null) alertCallback.onSuccess(true) }
        alert.setNegativeButton(negative) { _, _ -> if (alertCallback != null) alertCallback.onSuccess(false) }
        alert.create()
        alert.show()
    }
}
