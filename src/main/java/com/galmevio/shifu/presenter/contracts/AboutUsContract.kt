/*
 * View side of the about-us screen: it receives phones, DeliveryTerminal addresses and
 * WorkingHours to display, plus requests to set up the map, mark terminals, confirm a call or
 * close.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.WorkingHours

interface AboutUsContract {
    fun showPhoneNumbers(phones: List<String>)
    fun showAddresses(terminals: List<DeliveryTerminal>)
    fun showWorkHoursForCity(workingHours: List<WorkingHours>)
    fun showWebPage(url: String)
    fun setupMap()
    fun showAddressesOnMap(terminals: List<DeliveryTerminal>)
    fun showCallConfirmation(phone: String)
    fun close()
}
