/*
 * Kodein binding function that creates a new ReservationTablePresenter per invocation, needing no
 * container lookups, so its context argument goes unread.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.ReservationTablePresenter

object ReservationTablePresenterFactory : (NoArgBindingKodein) -> ReservationTablePresenter
{
    override fun invoke(p1: NoArgBindingKodein): ReservationTablePresenter
    {
        return ReservationTablePresenter()
    }
}
