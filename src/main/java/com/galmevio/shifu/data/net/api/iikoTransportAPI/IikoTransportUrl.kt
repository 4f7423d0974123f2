/*
 * Builds each iikoTransport endpoint URL by appending a path to Constants.domainAPI. When a VPN
 * server is configured, it puts the proxy request script in front, so the whole target URL becomes
 * that script's url parameter.
 */
package com.galmevio.shifu.data.net.api.iikoTransportAPI

import com.galmevio.shifu.view.utils.constants.Constants

/** Full iikoTransport (api/1) endpoint URLs on Constants.domainAPI, through the VPN proxy when one is set (as UrlUtil). */
object IikoTransportUrl {
    /**
     * A getter with no backing field, so the URL is rebuilt on each read and a changed Constants
     * setting takes effect at once.
     */
    val token get() = url("access_token")
    val organisations get() = url("organizations")
    val user get() = url("loyalty/iiko/customer/info")
    val createOrUpdateUser get() = url("loyalty/iiko/customer/create_or_update")
    val streetsByCity get() = url("streets/by_city")
    val createDelivery get() = url("deliveries/create")
    val menu get() = url("nomenclature")
    val stopList get() = url("stop_lists")
    val ordersHistory get() = url("deliveries/by_delivery_date_and_phone")
    val checkOrder get() = url("delivery_restrictions/allowed")

    private fun url(path: String): String {
        val constants = Constants.getInstance()
        // For example, VPN host V and domain D/ give V/app/request.php?url=D/nomenclature, and a
        // blank VPN setting gives D/nomenclature.
        val vpn = if (constants.serverVpnUrl.isNullOrBlank()) "" else "${constants.serverVpnUrl}/app/request.php?url="
        return vpn + constants.domainAPI + path
    }
}
