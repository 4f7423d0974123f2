/*
 * Kodein binding function returning a new ReviewsPresenter on every invocation; nothing is
 * resolved from the context it receives.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.ReviewsPresenter

object ReviewsPresenterFactory : (NoArgBindingKodein) -> ReviewsPresenter
{
    override fun invoke(p1: NoArgBindingKodein): ReviewsPresenter
    {
        return ReviewsPresenter()
    }
}
