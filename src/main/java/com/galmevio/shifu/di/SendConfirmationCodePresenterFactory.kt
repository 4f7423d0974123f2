/*
 * Kodein binding function that builds a new SendConfirmationCodePresenter whenever it is invoked;
 * it has no dependencies, so the context argument is ignored.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.SendConfirmationCodePresenter

object SendConfirmationCodePresenterFactory : (NoArgBindingKodein) -> SendConfirmationCodePresenter
{
    override fun invoke(p1: NoArgBindingKodein): SendConfirmationCodePresenter
    {
        return SendConfirmationCodePresenter()
    }
}
