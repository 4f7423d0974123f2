/*
 * Fills the about-us screen from an IAboutUsFragmentPresenter taken from KodeinX. init finds the
 * views, sends the close and map taps to the presenter and then calls setView, after which the
 * presenter drives the screen through the contract methods. The hours, web and map views are set
 * VISIBLE only when their method runs. A phone tap goes to the presenter, and a call goes through
 * onCallConfirmed only after OK in showCallConfirmation. onDestroyView unbinds the presenter
 * before the base teardown.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IAboutUsFragmentPresenter
import com.galmevio.shifu.presenter.contracts.AboutUsContract
import com.galmevio.shifu.view.fragment.base.BaseFragment

/**
 * About us: phones (tap to call), addresses with their hours, the city hours, and the delivery
 * zone page in a WebView when the settings give one. There is no map SDK: the "map" is the list of
 * addresses, and tapping it opens the map link of the settings.
 */
class AboutUsFragment : BaseFragment(), AboutUsContract {

    /**
     * Taken from the Kodein container when the fragment is constructed, not in inject, which stays
     * empty.
     */
    private val presenter: IAboutUsFragmentPresenter = KodeinX.kodein.instance()

    private lateinit var phonesContainer: LinearLayout
    private lateinit var tvAddresses: TextView
    private lateinit var tvWorkingHours: TextView
    private lateinit var tvMap: TextView
    private lateinit var webView: WebView

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_about_us

    override fun init(v: View) {
        phonesContainer = v.findViewById(R.id.phones_container)
        tvAddresses = v.findViewById(R.id.tv_addresses)
        tvWorkingHours = v.findViewById(R.id.tv_working_hours)
        tvMap = v.findViewById(R.id.tv_map)
        webView = v.findViewById(R.id.web_view)
        v.findViewById<View>(R.id.btn_close).setOnClickListener { presenter.onBtnCloseClick() }
        tvMap.setOnClickListener { presenter.onMapImageClick() }
        // Bound last, so every lateinit view is assigned before the presenter can call back into
        // this fragment.
        presenter.setView(this)
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    override fun showPhoneNumbers(phones: List<String>) {
        // Cleared first, so a repeated call replaces the phone rows instead of adding to them.
        phonesContainer.removeAllViews()
        phones.forEach { phone ->
            val item = layoutInflater.inflate(R.layout.item_about_us_phone, phonesContainer, false) as TextView
            item.text = phone
            item.setOnClickListener { presenter.onPhoneItemClick(phone) }
            phonesContainer.addView(item)
        }
    }

    override fun showAddresses(terminals: List<DeliveryTerminal>) {
        // Terminals are separated by a blank line. A null address becomes empty text, and the
        // hours follow on the next line only when present, so a terminal with address A and one
        // hours entry shows A, a line break, then that day's begin and end.
        tvAddresses.text = terminals.joinToString("\n\n") { terminal ->
            (terminal.address ?: "") + (terminal.workingHours?.let { "\n" + formatHours(it) } ?: "")
        }
    }

    override fun showWorkHoursForCity(workingHours: List<WorkingHours>) {
        tvWorkingHours.visibility = View.VISIBLE
        tvWorkingHours.text = formatHours(workingHours)
    }

    override fun showWebPage(url: String) {
        webView.visibility = View.VISIBLE
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)
    }

    override fun setupMap() {
        // Nothing is prepared here; it only forwards to onMapReady.
        presenter.onMapReady()
    }

    override fun showAddressesOnMap(terminals: List<DeliveryTerminal>) {
        tvMap.visibility = View.VISIBLE
        // Terminals without an address are dropped before joining, one address per line.
        tvMap.text = getString(R.string.about_us_map, terminals.mapNotNull { it.address }.joinToString("\n"))
    }

    override fun showCallConfirmation(phone: String) {
        AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.about_us_call, phone))
                .setPositiveButton(android.R.string.ok) { _, _ -> presenter.onCallConfirmed(phone) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun close() {
        activity?.finish()
    }

    private fun formatHours(hours: List<WorkingHours>): String {
        val days = resources.getStringArray(R.array.about_us_week_days)
        // dayNumber indexes the week-day array directly. An index outside it, such as -1, gives an
        // empty day name, so that line starts with a space.
        return hours.joinToString("\n") { "${days.getOrElse(it.dayNumber) { "" }} ${it.begin} - ${it.end}" }
    }
}
