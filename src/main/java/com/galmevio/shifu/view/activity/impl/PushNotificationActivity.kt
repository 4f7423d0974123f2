package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import com.galmevio.shifu.R
import com.galmevio.shifu.view.activity.base.LocaleActivity

/**
 * Push history of the city; its layout embeds PushNotificationsFragment, whose back button
 * closes this screen.
 */
class PushNotificationActivity : LocaleActivity() {
    /**
     * No fragment transaction is needed here, because setContentView inflates the embedded
     * fragment with the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notification)
    }
}
