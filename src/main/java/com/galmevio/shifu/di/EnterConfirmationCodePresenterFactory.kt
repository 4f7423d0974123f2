/*
 * Kodein binding function that builds a new EnterConfirmationCodePresenter whenever invoked; it
 * needs no dependencies, so the context parameter goes unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.EnterConfirmationCodePresenter

object EnterConfirmationCodePresenterFactory : (NoArgBindingKodein) -> EnterConfirmationCodePresenter
{
    override fun invoke(p1: NoArgBindingKodein): EnterConfirmationCodePresenter
    {
        return EnterConfirmationCodePresenter()
    }
}
