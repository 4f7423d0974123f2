/*
 * Presenter for the languages screen: it binds and unbinds its view contract and handles the close
 * button.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.LanguagesContract

interface ILanguagesFragmentPresenter {

    fun bindView(contract: LanguagesContract)

    fun unbindView()

    // UI events
    fun onBtnCloseClick()

}
