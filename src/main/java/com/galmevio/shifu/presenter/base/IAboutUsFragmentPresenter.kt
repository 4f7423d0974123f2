/*
 * About-us presenter: setView binds an AboutUsContract, unbindView releases it, and the other
 * methods take map, phone and close events.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.AboutUsContract

interface IAboutUsFragmentPresenter {
    fun setView(view: AboutUsContract)
    fun unbindView()
    fun onMapReady()
    fun onPhoneItemClick(phone: String)
    fun onCallConfirmed(number: String)
    fun onBtnCloseClick()
    fun onMapImageClick()
}
