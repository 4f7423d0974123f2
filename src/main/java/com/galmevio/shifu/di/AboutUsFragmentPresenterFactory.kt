/*
 * Kodein binding function that builds a new AboutUsFragmentPresenter each time it is invoked,
 * ignoring the binding context it receives.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.AboutUsFragmentPresenter

object AboutUsFragmentPresenterFactory : (NoArgBindingKodein) -> AboutUsFragmentPresenter
{
    override fun invoke(p1: NoArgBindingKodein): AboutUsFragmentPresenter
    {
        return AboutUsFragmentPresenter()
    }
}
