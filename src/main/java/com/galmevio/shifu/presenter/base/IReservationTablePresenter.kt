/*
 * Presenter for the table reservation screen. It is bound to both the view contract and the
 * activity, and it receives button taps plus table, point, guest count, date and duration
 * selections.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.data.entities.Table
import com.galmevio.shifu.presenter.contracts.ReservationTableContract
import com.galmevio.shifu.view.activity.impl.ReservationTableActivity

interface IReservationTablePresenter {

    fun bindView(contract: ReservationTableContract, activity: ReservationTableActivity)

    fun unbindView()

    // UI events
    fun onBtnReservationClick()

    fun onBtnDateClick()

    fun onBtnDurationClick()

    fun onBtnCloseClick()

    fun onTableSelected(table: Table)

    fun onPointSelected(position: Int)

    fun onPersonCountChanged(count: Int)

    fun onDateSelected(date: Long)

    fun onDurationSelected(duration: Long)
}
