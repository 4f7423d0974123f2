/*
 * Drives the start screen as a passive view for SplashLoadingPresenter. init finds the progress
 * bar and message, registers itself and asks for the version check; the presenter then calls back
 * the public methods here. Those show an update dialog, the blocked-app screen, an error, an order
 * notice or the first tab of MainActivity, or start loadData, which issues three presenter
 * requests in a row. Dialog texts come from Constants, with string resources as the fallback.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenter
import com.galmevio.shifu.view.activity.impl.AppBlockedActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.utils.constants.Constants

/**
 * Start screen (FragmentFactory id 25): checks the version and the black list, loads settings and
 * products through [SplashLoadingPresenter], then hands over to MainActivity's first tab.
 */
class SplashLoading : BaseFragment() {

    private val presenter: SplashLoadingPresenter = KodeinX.kodein.instance()
    private val constants: Constants = KodeinX.kodein.instance()
    private lateinit var progress: ProgressBar
    private lateinit var message: TextView

    override fun inject() {}

    override fun setLayoutRes(): Int = R.layout.fragment_splash_loading

    override fun init(v: View) {
        progress = v.findViewById(R.id.splash_progress)
        message = v.findViewById(R.id.splash_message)
        // The view is registered before checkCurrentVersion so callbacks from that check have a
        // target; onDestroyView unregisters it again.
        presenter.setView(this)
        presenter.checkCurrentVersion()
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    fun loadData() {
        presenter.getBlackListToProject()
        presenter.getDescriptionsForProducts()
        presenter.getSettingsToProject()
    }

    fun showAppBlockedView() {
        // The blocked screen is started before the current activity finishes, so the user lands on
        // it.
        startActivity(Intent(activity, AppBlockedActivity::class.java))
        activity?.finish()
    }

    fun showErrorMsg(msg: String) {
        progress.visibility = View.GONE
        // The progress bar is hidden and the message shown in its place; nothing in this class
        // shows the progress bar again.
        message.text = msg
        message.visibility = View.VISIBLE
    }

    fun showAlertUpdateControl(description: String?) {
        // Returns without a dialog if detached, so neither the update link nor loadData runs in
        // that case.
        val context = context ?: return
        // Not cancelable, so it closes only through its buttons: update opens androidUpdateURL and
        // does not continue loading, while later continues with loadData.
        AlertDialog.Builder(context)
            .setTitle(R.string.splash_update_title)
            .setMessage(description)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_update) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(constants.androidUpdateURL)))
            }
            .setNegativeButton(R.string.splash_later) { _, _ -> loadData() }
            .show()
    }

    fun showErrorAlert() {
        val context = context ?: return
        val description = constants.errorAlertDescription
        // A null or empty text from Constants falls back to the resource string. Retry restarts
        // from the version check, not from loadData.
        AlertDialog.Builder(context)
            .setMessage(if (description.isNullOrEmpty()) getString(R.string.splash_error) else description)
            .setCancelable(false)
            .setPositiveButton(R.string.splash_retry) { _, _ -> presenter.checkCurrentVersion() }
            .show()
    }

    fun showOrderNotAvailableMsg() {
        val context = context ?: return
        // Unlike showErrorAlert, only a null description falls back to the resource string; OK
        // just dismisses the dialog.
        AlertDialog.Builder(context)
            .setMessage(constants.closedSpotAlertDescription ?: getString(R.string.splash_order_not_available))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Does nothing when the host activity is not a MainActivity.
     */
    fun showProductList() {
        (activity as? MainActivity)?.showFirstFragment()
    }
}
