/*
 * Presents the user's awards from the shared Constants holder. On binding it shows the available
 * balance and the award list, and it forwards close, info and award taps to the view.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IAwardsPresenter
import com.galmevio.shifu.presenter.contracts.AwardsContract
import com.galmevio.shifu.view.utils.constants.Awards
import com.galmevio.shifu.view.utils.constants.Constants

open class AwardsPresenter : IAwardsPresenter {

    protected val constants: Constants = KodeinX.kodein.instance()
    /**
     * Set only in bindView, so the click handlers throw UninitializedPropertyAccessException if
     * called before binding.
     */
    private lateinit var contract: AwardsContract

    override fun bindView(contract: AwardsContract) {
        this.contract = contract
        // When userAwardsInfo is null, nothing is shown, but the contract is still stored.
        constants.userAwardsInfo?.let { userAwardsInfo ->
            contract.showAvailableAwardsCount(userAwardsInfo.balance)
            // mapNotNull drops server awards whose id Awards.getById doesn't resolve. Each kept
            // award pairs the local image and description with the server count.
            contract.showAwards(userAwardsInfo.counts.mapNotNull { serverAward ->
                Awards.getById(serverAward.id)?.let {
                    Award(it.ID, it.IMAGE_RES, it.DESCRIPTION_RES, serverAward.count)
                }
            })
        }
    }

    override fun unbindView() {

    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    // UI events
    override fun onBtnInfoClick() {
        contract.showInfo()
    }

    override fun onBtnAwardClick(award: Award) {
        contract.showAwardInfo(award.description)
    }
}
