/*
 * Builds an alert dialog fragment whose message and button set come from its argument bundle,
 * which newInstance fills in. Confirmation dialogs report the yes click through the EventManager
 * singleton and close on cancel. Notification dialogs show one OK button that dismisses.
 */
package com.galmevio.shifu.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galmevio.shifu.R
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.ResourcesHelper

class BaseDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets a back press or an outside touch cancel the dialog.
        isCancelable = true
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogMessage = arguments?.getString(DIALOG_MESSAGE);

        val builder = AlertDialog.Builder(activity!!)

        if (dialogMessage != null) {
            builder.setMessage(dialogMessage)
        }
        // A missing bundle or key yields 0, which matches neither type, so the dialog then has no
        // buttons. The yes handler only posts the event and does not call dismiss itself.
        when (arguments?.getInt(DIALOG_TYPE, 0) ?: 0) {
            DIALOG_TYPE_CONFIRMATION -> builder.setPositiveButton(
                ResourcesHelper.getStr(
                    activity,
                    R.string.yes
                )
            ) { dialog, which ->
                EventManager.getInstance().sendPositiveButtonClickEvent()
            }.setNegativeButton(ResourcesHelper.getStr(activity, R.string.cancel)) { dialog, which ->
                dismiss()
            }
            DIALOG_TYPE_NOTIFICATION -> builder.setPositiveButton(
                ResourcesHelper.getStr(
                    activity,
                    android.R.string.ok
                )
            ) { dialog, which ->
                dismiss()
            }
        }
        return builder.create()
    }

    companion object {
        private const val DIALOG_MESSAGE = "key_message"
        private const val DIALOG_TYPE = "key_type"
        const val DIALOG_TYPE_CONFIRMATION = 1
        const val DIALOG_TYPE_NOTIFICATION = 2
        /**
         * Last type passed to newInstance; each dialog reads its own type from its arguments.
         */
        private var mDialogType = 0

        /**
         * Callers use this instead of the constructor so that the message and type live in
         * arguments, which the framework restores when it recreates the fragment.
         */
        fun newInstance(message: String, dialogType: Int): BaseDialog {
            mDialogType = dialogType
            val fragment = BaseDialog()
            val args = Bundle()
            args.putString(DIALOG_MESSAGE, message)
            args.putInt(DIALOG_TYPE, dialogType)
            fragment.arguments = args
            return fragment
        }
    }
}
