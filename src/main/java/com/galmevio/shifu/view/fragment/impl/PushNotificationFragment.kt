/*
 * Shows three switches for kinds of push message and ties each switch to one stored preference and
 * one messaging topic. init first sets the back-style toolbar, then bind gives each switch its
 * saved state and a listener that writes the new state and subscribes or unsubscribes the matching
 * topic. The preference manager and messaging instance are taken from the Kodein container when
 * the fragment object is created, before any view exists.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Push subscriptions (factory id 22): each switch keeps its preference and the FCM topic of its
 * kind of message in step.
 */
class PushNotificationFragment : BaseFragment() {
    @BindView(R.id.news)
    lateinit var mNews: SwitchCompat
    @BindView(R.id.stocks)
    lateinit var mStocks: SwitchCompat
    @BindView(R.id.newFunction)
    lateinit var mNewFunction: SwitchCompat

    private val prefs: IPreferencesManager = KodeinX.kodein.instance()
    private val messaging: FirebaseMessaging = KodeinX.kodein.instance()

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_push_notification

    override fun init(v: View) {
        val toolbar = (activity as MainActivity).toolbar
        toolbar.setTextStyle(getString(R.string.back), getString(R.string.push_notifications_title), "")
        // Event code 1 from the custom toolbar is handled as going back; any other code is ignored
        // here.
        toolbar.setOnToolbarEventObserver { if (it == 1) activity?.onBackPressed() }

        bind(mNews, prefs.pushNotificationNews, "news") { prefs.pushNotificationNews = it }
        bind(mStocks, prefs.pushNotificationStocks, "stocks") { prefs.pushNotificationStocks = it }
        bind(mNewFunction, prefs.pushNotificationNewFunctional, "newFunctional") { prefs.pushNotificationNewFunctional = it }
    }

    private fun bind(switch: SwitchCompat, checked: Boolean, topic: String, save: (Boolean) -> Unit) {
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a save or a topic call.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked ->
            save(isChecked)
            // Topics get a /topics/ prefix: turning the stocks switch on subscribes to
            // /topics/stocks. The preference is written before this call and the returned task is
            // not observed, so the stored value follows the switch, not the outcome of the
            // subscription.
            if (isChecked) messaging.subscribeToTopic("/topics/$topic")
            else messaging.unsubscribeFromTopic("/topics/$topic")
        }
    }
}
