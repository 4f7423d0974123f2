/*
 * Lists the user's past orders using a MyOrdersPresenter from KodeinX. init sets the title and
 * checks the stored user number to decide whether the user is logged in. It shows the list with
 * pull-to-refresh or the log-in prompt accordingly, then binds itself with setView. The presenter
 * calls showProgress, hideProgress and fillRecyclerView, and a refresh gesture goes back to it.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.impl.MyOrdersPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.LogInActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.expandablesMyOrders.MyOrdersExpandableAdapter
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel
import com.galmevio.shifu.view.fragment.base.BaseFragment

/**
 * The my-orders tab (FragmentFactory id 19): past orders as expandable rows with a repeat button,
 * pull to refresh; without a logged-in user a log-in prompt instead.
 */
class MyOrdersFragment : BaseFragment() {

    private val presenter: MyOrdersPresenter = KodeinX.kodein.instance()
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyText: TextView

    override fun inject() {}

    override fun setLayoutRes(): Int = R.layout.fragment_my_orders

    /**
     * The first line's cast throws unless the host is a MainActivity.
     */
    override fun init(v: View) {
        (activity as MainActivity).toolbar.setTextStyle("", getString(R.string.my_orders_title), "")
        refresh = v.findViewById(R.id.my_orders_refresh)
        recyclerView = v.findViewById(R.id.my_orders_recycler)
        recyclerView.layoutManager = LinearLayoutManager(v.context)
        emptyText = v.findViewById(R.id.my_orders_empty)
        val login: View = v.findViewById(R.id.my_orders_login)
        // An empty user number counts as logged out.
        val loggedIn = presenter.preferencesManager.userNumber.isNotEmpty()
        login.visibility = if (loggedIn) View.GONE else View.VISIBLE
        // The empty text follows the prompt, showing only while logged out, until fillRecyclerView
        // sets it.
        emptyText.visibility = login.visibility
        login.setOnClickListener {
            // Stores 19, this tab's id per the class comment, before opening LogInActivity.
            MainActivity.FirstFragmentIdHolder.setFirstFragmentId(19)
            (activity as BaseActivity).runActivity(LogInActivity::class.java, false)
        }
        // Logged-out users cannot pull to refresh.
        refresh.isEnabled = loggedIn
        refresh.setOnRefreshListener { presenter.onRefresh() }
        presenter.setView(this)
    }

    fun showProgress() {
        refresh.isRefreshing = true
    }

    override fun hideProgress() {
        super.hideProgress()
        // Stops the refresh spinner as well as the base progress.
        refresh.isRefreshing = false
    }

    fun fillRecyclerView(orders: List<MyOrdersParentModel>) {
        // Sets the empty-orders text and shows it only when the list is empty.
        emptyText.setText(R.string.my_orders_empty)
        emptyText.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is built on each fill, replacing the old rows entirely.
        recyclerView.adapter = MyOrdersExpandableAdapter(orders, requireContext(), presenter.basketUseCase)
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }
}
