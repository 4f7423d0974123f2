/*
 * Shows a list of push notifications in a RecyclerView, with a presenter supplying the data and a
 * progress indicator. The presenter is bound once the list and adapter are in place and unbound
 * when the view is destroyed, so its callbacks only reach a live view. The back button goes
 * through the presenter, which may answer with close. The presenter property is open, so a
 * subclass can supply a different one.
 */
package com.galmevio.shifu.view.fragment.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.ItemPushNotification
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IPushNotificationsPresenter
import com.galmevio.shifu.presenter.contracts.PushNotificationsContract
import com.galmevio.shifu.view.adapter.adapters.PushNotificationsAdapter

open class PushNotificationsFragment : Fragment(), PushNotificationsContract {
    protected open val presenter: IPushNotificationsPresenter = KodeinX.kodein.instance()
    private val adapter = PushNotificationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        // With a null parent, the layout params declared on the root of the layout are not
        // applied.
        val view = inflater.inflate(R.layout.fragment_push_notifications, null, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The presenter is bound last, so any data it pushes straight away finds the adapter
        // already attached.
        presenter.bindView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

    @OnClick(R.id.btnBack)
    fun onBtnBack() {
        // The fragment leaves only when the presenter calls close.
        presenter.onBtnCloseClick()
    }

    override fun close() {
        activity?.apply {
            // Acts like a back press on the host activity; if the fragment is detached, nothing
            // happens.
            onBackPressed()
        }
    }

    override fun showBonusLevels(notifications: List<ItemPushNotification>) {
        // Replaces the adapter's whole list with the new notifications.
        adapter.items = notifications
    }

    override fun showProgress() {
        // requireView throws if this is called after the view is destroyed, which is why the
        // presenter is unbound in onDestroyView.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }
}
