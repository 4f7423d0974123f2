/*
 * Kodein binding function returning a new LanguagesFragmentPresenter on each invocation; the
 * binding context argument is accepted but never read.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.LanguagesFragmentPresenter

object LanguagesFragmentPresenterFactory : (NoArgBindingKodein) -> LanguagesFragmentPresenter
{
    override fun invoke(p1: NoArgBindingKodein): LanguagesFragmentPresenter
    {
        return LanguagesFragmentPresenter()
    }
}
