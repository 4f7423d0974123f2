/*
 * Shows delivery data pushed by a MapDeliveryPresenter. init finds the views, sends the point
 * field's text on each check tap, sets the toolbar title when hosted by a MainActivity, then binds
 * itself with setView. The presenter answers through the show methods, which write only into
 * tvCourier, tvZones or tvPointZone. onDestroyView unbinds it before the base teardown.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryZone
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.impl.MapDeliveryPresenter
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.fragment.base.BaseFragment

/**
 * The delivery map tab (FragmentFactory id 24, the delivery button): the courier of the current
 * order, the delivery zones as a list, and a check of which zone a point lies in.
 */
class MapDeliveryFragment : BaseFragment() {

    private val presenter: MapDeliveryPresenter = KodeinX.kodein.instance()

    private lateinit var tvCourier: TextView
    private lateinit var tvZones: TextView
    private lateinit var etPoint: EditText
    private lateinit var tvPointZone: TextView

    override fun inject() {
    }

    override fun setLayoutRes(): Int = R.layout.fragment_map_delivery

    override fun init(v: View) {
        tvCourier = v.findViewById(R.id.tv_courier)
        tvZones = v.findViewById(R.id.tv_zones)
        etPoint = v.findViewById(R.id.et_point)
        tvPointZone = v.findViewById(R.id.tv_point_zone)
        // The text is passed exactly as typed, untrimmed; this fragment does not parse it.
        v.findViewById<View>(R.id.btn_check_point).setOnClickListener { presenter.onCheckPointClick(etPoint.text.toString()) }
        (activity as? MainActivity)?.toolbar?.setTextStyle(getString(R.string.map_delivery_title), "", "")
        presenter.setView(this)
    }

    override fun onDestroyView() {
        presenter.unbindView()
        super.onDestroyView()
    }

    fun showZones(zones: List<DeliveryZone>) {
        // An empty list shows the no-zones text; otherwise the zones are joined with a blank line
        // between them.
        tvZones.text = if (zones.isEmpty()) getString(R.string.map_delivery_no_zones)
        else zones.joinToString("\n\n") {
            // A zone with null coordinates reports 0 as its point count.
            getString(R.string.map_delivery_zone, it.name, it.delivery, it.deliveryLimit, it.deliveryFreeLimit, it.coordinates?.size ?: 0)
        }
    }

    /**
     * A null zone shows the out-of-zones text instead of a zone name.
     */
    fun showPointZone(zone: DeliveryZone?) {
        tvPointZone.text = if (zone == null) getString(R.string.map_delivery_out_of_zones)
        else getString(R.string.map_delivery_in_zone, zone.name)
    }

    fun showWrongPointMsg() {
        tvPointZone.setText(R.string.map_delivery_wrong_point)
    }

    fun showNoCurrentOrder() {
        tvCourier.setText(R.string.map_delivery_no_order)
    }

    fun showWaitingForCourier() {
        tvCourier.setText(R.string.map_delivery_waiting)
    }

    fun showCourier(location: String, zone: DeliveryZone?) {
        // A null zone falls back to the out-of-zones text in place of a zone name.
        tvCourier.text = getString(R.string.map_delivery_courier, location, zone?.name ?: getString(R.string.map_delivery_out_of_zones))
    }
}
