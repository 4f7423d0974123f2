package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IAwardsPresenter
import com.galmevio.shifu.presenter.contracts.AwardsContract
import com.galmevio.shifu.view.adapter.adapters.AwardsAdapter
import com.galmevio.shifu.view.event_manager.callback.AwardClickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the user's awards in a three-column grid under a toolbar that acts as the action bar. The
 * back arrow, the info menu item and award taps are all handed to the presenter. The presenter
 * answers through showAwards, showAvailableAwardsCount, the info dialogs and close. Award taps
 * come in as AwardClickEvent on the default EventBus, which this fragment only listens to while it
 * is resumed. The presenter is bound in onCreateView and unbound in onDestroyView.
 */
open class AwardsFragment : Fragment(), AwardsContract {

    /**
     * Protected and the class is open, so subclasses share this presenter instance taken from
     * Kodein.
     */
    protected val presenter: IAwardsPresenter = KodeinX.kodein.instance()

    /**
     * Created once with the fragment and reused when the view is rebuilt; showAwards replaces its
     * items.
     */
    private val awardsAdapter = AwardsAdapter()

    @BindView(com.ithinkers.appetito.R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.awards_container)
    lateinit var awardsContainer: RecyclerView
    @BindView(R.id.txt_awards_count)
    lateinit var txtAwardsCount: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_awards, parent, false)
        ButterKnife.bind(this, view)

        activity?.let {
            // The cast assumes the host activity is an AppCompatActivity; the toolbar becomes its
            // action bar, with a custom up arrow when an action bar is present.
            val compatActivity = it as AppCompatActivity
            compatActivity.setSupportActionBar(toolbar)
            val supportActionBar = compatActivity.supportActionBar
            if (null != supportActionBar) {
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setHomeAsUpIndicator(R.drawable.arrow_back)
            }
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        awardsContainer.layoutManager = GridLayoutManager(view.context, 3)
        awardsContainer.adapter = awardsAdapter

        // Bound only after the adapter and layout manager are set, so awards the presenter pushes
        // right away can be shown.
        presenter.bindView(this)

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_awards_menu, menu)
    }

    /**
     * The presenter is called first, then the superclass result is returned, so the item is never
     * reported as handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> presenter.onBtnCloseClick()
            R.id.menu_item_info -> presenter.onBtnInfoClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in onPause means award clicks posted while the screen is paused or stopped
        // never reach this fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbindView()
    }

    override fun close() {
        activity?.onBackPressed()
    }

    override fun showAwards(awards: List<Award>) {
        awardsAdapter.setItems(awards)
    }

    /**
     * The value is a string resource id, which setMessage resolves to the award's description.
     */
    override fun showAwardInfo(info: Int) {

        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(info)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun showInfo() {

        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(R.string.fragment_awards_info)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun showAvailableAwardsCount(count: Int) {
        // The count fills the placeholder in the string resource, so a count of 3 yields that text
        // with 3 in it.
        txtAwardsCount.text = getString(R.string.fragment_awards_available_awards, count)
    }

    /**
     * MAIN thread mode delivers each event on the UI thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAwardClick(awardClickEvent: AwardClickEvent) {
        presenter.onBtnAwardClick(awardClickEvent.award)
    }
}
