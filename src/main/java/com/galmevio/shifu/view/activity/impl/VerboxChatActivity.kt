/*
 * Shows the SDK chat screen with a close button. onCreate sets the layout, binds the click handler
 * and calls setupInfo. setupInfo configures chatView with the current city's chat id and domain
 * and the stored user's id, loads it, and passes the user's details to the page as a JavaScript
 * object. Both dependencies come from Kodein.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import com.garbenia.onlinechatsdk.ChatActivity

class VerboxChatActivity : ChatActivity() {

    /**
     * Both fields are resolved when the activity object is constructed, so the Kodein graph must
     * already be set up.
     */
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val mConstants: Constants = KodeinX.kodein.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verbox_chat)
        ButterKnife.bind(this)
        setupInfo()

    }

    @OnClick(R.id.btnClose)
    fun onBtnCloseClick() {
        // The view is marked finished before the activity is closed.
        chatView.setFinished(true)
        finish()
    }

    private fun setupInfo() {
        // The safe calls pass null id and domain when the city has no verboxChat. load runs only
        // after every setter in the chain.
        chatView.setId(mConstants.city.verboxChat?.id)
                .setDomain(mConstants.city.verboxChat?.domain)
                .setClientId(preferencesManager.user.id)
                .load()
        // The values go in as-is between double quotes. For example, name N, email E and phone P
        // give {name: "N", email: "E", phone: "P"}.
        chatView.callJsSetClientInfo(
                "{" +
                        "name: \"" + preferencesManager.user.firstName + "\", " +
                        "email: \"" + preferencesManager.user.email + "\", " +
                        "phone: \"" + preferencesManager.user.phone +
                        "\"" +
                        "}")
    }


}
