package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.google.maps.model.LatLng
import com.galmevio.shifu.Singleton.SingletonSuccessOrder
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryZone
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.BasePresenter
import com.galmevio.shifu.view.fragment.impl.MapDeliveryFragment
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

/**
 * The delivery map without a map SDK: the delivery zones of the settings, which zone a point
 * ("lat, lng") lies in, and, for the order placed in this session, where its courier is
 * (driversApp/ordersData/<day>/<order id> names the courier, driversApp/drivers/<phone> has his
 * location).
 */
class MapDeliveryPresenter(private val databaseDelivery: IDatabaseDelivery,
                           private val iThinkersApi: IThinkersAPI) : BasePresenter<MapDeliveryFragment> {

    private val constants: Constants = KodeinX.kodein.instance()
    private val disposables = RxCompositeDisposable()
    private var view: MapDeliveryFragment? = null

    override fun setView(t: MapDeliveryFragment) {
        view = t
        // Zones are shown even when there is no order; when the settings have no zones, the list
        // is empty.
        t.showZones(constants.deliveryZones ?: emptyList())
        val orderId = SingletonSuccessOrder.getInstance().orderId
        // A null or empty id means no order was accepted in this session. Nothing is then listened
        // to.
        if (orderId.isNullOrEmpty()) {
            t.showNoCurrentOrder()
            return
        }
        t.showWaitingForCourier()
        // Whole days since the epoch, counted in UTC, e.g. 86_400_000 ms gives "1". The key
        // therefore changes at UTC midnight, not at local midnight.
        val day = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()).toString()
        // switchMap drops the previous courier's stream when the order names another courier. An
        // order with no courier emits nothing.
        disposables.add(databaseDelivery.getOrder(orderId, day)
                .switchMap { order -> order.driver?.let { databaseDelivery.getDrivers(it) } ?: Observable.empty() }
                .subscribe({ driver ->
                    val location = driver.location ?: return@subscribe
                    // The zone is null when the location text is not a point or lies in no zone.
                    view?.showCourier(location, parsePoint(location)?.let { findZone(it) })
                }, { AppLogger.e(it) }))
    }

    override fun unbindView() {
        disposables.dispose()
        view = null
    }

    fun onCheckPointClick(text: String) {
        val point = parsePoint(text)
        // Text that is not exactly two numbers shows the wrong-point message.
        if (point == null) view?.showWrongPointMsg() else view?.showPointZone(findZone(point))
    }

    /**
     * The first zone holding the point wins, so the order of deliveryZones settles overlaps. Zones
     * without coordinates never match.
     */
    fun findZone(point: LatLng): DeliveryZone? =
            constants.deliveryZones?.firstOrNull { zone -> zone.coordinates?.let { isPointInPolygon(point, it) } == true }

    companion object {
        /** "lat, lng" (comma and/or spaces between) → point, or null. */
        @JvmStatic
        fun parsePoint(text: String): LatLng? {
            // "50.45, 30.52" splits into two parts. Runs of commas, semicolons and whitespace
            // count as one separator.
            val parts = text.trim().split(Regex("[,;\\s]+"))
            // A third value, e.g. "50.45 30.52 1", gives null.
            if (parts.size != 2) return null
            val lat = parts[0].toDoubleOrNull() ?: return null
            val lng = parts[1].toDoubleOrNull() ?: return null
            return LatLng(lat, lng)
        }

        /** Ray casting: a ray from the point crosses the polygon's edges an odd number of times when it is inside. */
        @JvmStatic
        fun isPointInPolygon(point: LatLng, polygon: List<LatLng>): Boolean {
            var inside = false
            // j starts at the last vertex, so the first edge checked is the closing one, from last
            // to first.
            var j = polygon.size - 1
            for (i in polygon.indices) {
                val a = polygon[i]
                val b = polygon[j]
                // An edge counts only when it straddles the point's latitude. Then a.lat != b.lat,
                // so the division below never divides by zero.
                if ((a.lat > point.lat) != (b.lat > point.lat) &&
                        point.lng < (b.lng - a.lng) * (point.lat - a.lat) / (b.lat - a.lat) + a.lng) {
                    inside = !inside
                }
                j = i
            }
            return inside
        }
    }
}
