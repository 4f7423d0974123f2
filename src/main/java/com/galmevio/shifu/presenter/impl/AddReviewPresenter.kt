/*
 * The contract is kept in a nullable field, so any click after unbindView does nothing, and the
 * author name is read from preferences at the moment the review is built.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.presenter.base.IAddReviewPresenter
import com.galmevio.shifu.presenter.contracts.IAddReviewContract

/**
 * Checks the new review and hands it back to the reviews list, which stores it: no stars shows the
 * rate-it message, no text the write-a-review message.
 */
class AddReviewPresenter : IAddReviewPresenter {
    /**
     * Resolved through Kodein when the presenter is constructed.
     */
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private var contract: IAddReviewContract? = null

    override fun bindView(contract: IAddReviewContract) {
        this.contract = contract
    }

    override fun unbindView() {
        contract = null
    }

    override fun onBtnCloseClick() {
        contract?.close()
    }

    override fun onBtnAddReviewClick() {
        val contract = contract ?: return
        when {
            // Rating is checked first, so an unrated, empty review shows only the rate-it message.
            contract.getRating() < 1 -> contract.showRateItMsg()
            // isBlank treats whitespace-only text such as "   " as missing.
            contract.getComment().isBlank() -> contract.showAddReviewMsg()
            else -> contract.closeWithResult(Review().apply {
                rating = contract.getRating()
                name = pref.userName
                // The stored text is trimmed; the timestamp below is milliseconds since the epoch
                // at the click.
                comment = contract.getComment().trim()
                timestamp = System.currentTimeMillis()
            })
        }
    }
}
