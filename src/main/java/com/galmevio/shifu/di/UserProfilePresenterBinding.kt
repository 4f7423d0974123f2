/*
 * Kodein binding factory that constructs a new UserProfilePresenter with no arguments and reads
 * nothing from the container.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.UserProfilePresenter

internal object UserProfilePresenterBinding : (NoArgBindingKodein) -> UserProfilePresenter {
    override fun invoke(singleton: NoArgBindingKodein): UserProfilePresenter {
        return UserProfilePresenter()
    }
}
