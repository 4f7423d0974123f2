package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.MasterClassesContract

/**
 * Master-classes presenter, bound to a MasterClassesContract; a selected master class arrives as a
 * plain String.
 */
interface IMasterClassesPresenter {
    fun bindView(contract: MasterClassesContract)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnSingUpClick()
    fun onMasterClassSelected(masterClass: String)
}
