/*
 * Collects a contact request. Name, phone and email are prefilled from stored preferences, and
 * Send builds a text with HTML bold tags naming the app, the entered contacts and the chosen
 * messengers. That text is passed to the callback and the dialog closes. Name and phone are
 * required, while email and the checkboxes are optional, and the text leaves this class only
 * through the callback.
 */
package com.galmevio.shifu.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager

class CustomWantThisAppDialog(
    context: Context,
    private val preferencesManager: IPreferencesManager,
    private val appName: String,
    private val callbackAnswerAlert: CallbackSendTelegram
) :
    Dialog(context) {

    @BindView(R.id.nameDialog)
    lateinit var mName: EditText

    @BindView(R.id.phoneDialog)
    lateinit var mPhone: EditText

    @BindView(R.id.emailDialog)
    lateinit var mEmail: EditText

    @BindView(R.id.checkBoxTelegram)
    lateinit var mTelegram: CheckBox

    @BindView(R.id.checkBoxWhatApp)
    lateinit var mWhatsApp: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_want_this_app_dialog)
        ButterKnife.bind(this)

        // Empty stored values are skipped, so those fields are left untouched.
        if (preferencesManager.userName.isNotEmpty()) {
            mName.setText(preferencesManager.userName)
        }
        if (preferencesManager.userNumber.isNotEmpty()) {
            mPhone.setText(preferencesManager.userNumber)
        }
        if (preferencesManager.userEmail.isNotEmpty()) {
            mEmail.setText(preferencesManager.userEmail)
        }
    }

    @OnClick(R.id.closeDialog, R.id.sendDialog)
    fun onClick(v: View) {
        when (v.getId()) {
            R.id.closeDialog -> this.dismiss()

            R.id.sendDialog -> {
                if (mName.text.toString().length == 0) {
                    mName.requestFocus()
                    return
                }
                if (mPhone.text.toString().length == 0) {
                    mPhone.requestFocus()
                    return
                }

                // Each checked box appends its name and a trailing space; for example, both
                // checked gives "Telegram WhatsApp ", and none checked gives an empty string.
                var messageSocial = ""

                if (mTelegram.isChecked) {
                    messageSocial += "Telegram "
                }
                if (mWhatsApp.isChecked) {
                    messageSocial += "WhatsApp "
                }

                // Lines are joined with "\n", and the email line is included even when the field
                // is empty.
                val message =
                    ("<b>Заявка с:</b> " + appName + " \n" +
                            "<b>Имя пользователя:</b> " + mName.text + " \n" +
                            "<b>Телефон:</b> " + mPhone.text + " \n" +
                            "<b>Почта:</b> " + mEmail.text + " \n" +
                            "<b>Соцсети:</b> " + messageSocial)

                // Always reports true and then closes the dialog.
                callbackAnswerAlert.onSuccess(true, message)
                this.dismiss()
            }
        }
    }

    interface CallbackSendTelegram {
        fun onSuccess(`is`: Boolean, str: String)
    }
}
