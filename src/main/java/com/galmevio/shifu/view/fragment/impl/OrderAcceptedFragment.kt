/*
 * Shows the order-confirmation screen. On init it binds the presenter, has it clear the basket,
 * may schedule a review-reminder alarm, and builds a delivery or pickup description from the
 * shared SingletonSuccessOrder state. The alarm broadcasts to AlarmReceiver at the order time plus
 * a postpone set in minutes. The close button returns to the main activity at the menu, and the
 * share button opens a chooser. The presenter is unbound in onDestroyView.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.notification.notification.AlarmReceiver
import com.galmevio.shifu.presenter.impl.OrderAcceptedPresenter
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.activity.impl.OrderAcceptedActivity
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants

open class OrderAcceptedFragment : BaseFragment() {

    /**
     * Open and protected so a subclass can supply its own Constants.
     */
    protected open val mConstants: Constants = KodeinX.kodein.instance()

    private val mOrderAcceptedPresenter: OrderAcceptedPresenter = KodeinX.kodein.instance()

    private val mPref: IPreferencesManager = KodeinX.kodein.instance()

    @BindView(R.id.textDescription)
    lateinit var mTextDescription: TextView

    override fun setLayoutRes(): Int {
        return R.layout.fragment_order_accepted
    }

    override fun init(v: View) {
        mOrderAcceptedPresenter.setView(this)

        mOrderAcceptedPresenter.cleanBasket()

        // The reminder is scheduled only when the postpone is positive and a review screen type is
        // set; type 0 turns it off.
        if (mConstants.reviewNotifPostpone > 0 && mConstants.orderReviewScreenType != 0) {
            generatePush()
        }

        if (mConstants.showPlacedOrderDeliveryInfo) {
            // Four outcomes follow the operator line: next day, delivery in the configured
            // interval, delivery at a set time, or pickup at a set time. The last three add the
            // address.
            var text = getString(R.string.fragment_order_accepted_operator) + "\n"
            if (SingletonSuccessOrder.getInstance().isNextDay) {
                text = text + getString(R.string.order_post_next_day)
            } else {
                if (SingletonSuccessOrder.getInstance().isDelivery) {
                    if (SingletonSuccessOrder.getInstance().isAutoTime) {
                        // With auto time there is no chosen clock time, so the configured delivery
                        // interval is put into the string.
                        text = text + getString(R.string.wait_your_order_2, mConstants.orderTimeIntervalDelivery)
                    } else {
                        text = text + getString(R.string.wait_your_order) + " " + TimeParser.getDateWithDays(SingletonSuccessOrder.getInstance().time)
                    }
                    text = text + " " + getString(R.string.on_adress) + " " + SingletonSuccessOrder.getInstance().address
                } else {
                    text = text + getString(R.string.pickup_your_order) + " " + TimeParser.getDateWithDays(SingletonSuccessOrder.getInstance().time) + " " + getString(R.string.on_adress) + " " + SingletonSuccessOrder.getInstance().address
                }
            }

            mTextDescription.text = text
        }

    }

    private fun generatePush() {
        val alarmManager = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val notifyIntent = Intent(activity, AlarmReceiver::class.java)
        // Minutes; they are turned into milliseconds where the alarm time is computed.
        val timeToNotif = com.galmevio.shifu.view.utils.constants.Constants.getInstance().reviewNotifPostpone
        // "ordering" is the default type. For screen types 2 and 3 the later putExtra with the
        // same key replaces it.
        notifyIntent.putExtra("notificationType", "ordering") // тип нотификации
        if (mConstants.orderReviewScreenType == 2) {
            notifyIntent.putExtra("notificationType", "order_review") // тип нотификации

        } else if (mConstants.orderReviewScreenType == 3) {
            notifyIntent.putExtra("notificationType", "mono_review") // тип нотификации
        }

        // order_id is attached only when known, so the receiver can get an intent without it.
        val oid = SingletonSuccessOrder.getInstance().orderId
        if (oid != null) {
            notifyIntent.putExtra("order_id", oid)
        }

        // The fixed request code 100 and FLAG_UPDATE_CURRENT let a later order reuse the same
        // PendingIntent with fresh extras, and setExact on it replaces the earlier alarm.
        // FLAG_IMMUTABLE is only passed from API 23 on.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(
                activity,
                100,
                notifyIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                activity,
                100,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // The order time is used as wall-clock milliseconds for RTC_WAKEUP. For example, a
        // postpone of 30 gives 30 * 60 * 1000 = 1,800,000 ms, which is half an hour after the
        // order time.
        val notifTimeExact = SingletonSuccessOrder.getInstance().time + timeToNotif * 60 * 1000
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, notifTimeExact, pendingIntent)

    }

    @OnClick(R.id.closeBtn, R.id.shared_with_friends)
    fun onClick(v: View) {
        when (v.id) {
            R.id.closeBtn -> {
                // The start fragment is set before launching, so the main activity opens on the
                // menu.
                MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID)
                (activity as OrderAcceptedActivity).startMainActivity()
            }
            R.id.shared_with_friends -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.download_app) + ' ' + (activity?.resources?.getString(R.string.app_name) ?: "")
                )
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.getInstance().branchLink)
                startActivity(Intent.createChooser(sendIntent, "Share"))

            }
        }
    }

    /**
     * Nothing to inject, because dependencies come from KodeinX when the fields are created.
     */
    override fun inject() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mOrderAcceptedPresenter.unbindView()
    }

}
