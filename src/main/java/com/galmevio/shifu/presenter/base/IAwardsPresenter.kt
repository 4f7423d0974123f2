/*
 * Awards presenter: bindView attaches an AwardsContract until unbindView, and onBtnAwardClick
 * passes the tapped Award.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.presenter.contracts.AwardsContract

interface IAwardsPresenter {
    fun bindView(contract: AwardsContract)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnInfoClick()
    fun onBtnAwardClick(award: Award)
}
