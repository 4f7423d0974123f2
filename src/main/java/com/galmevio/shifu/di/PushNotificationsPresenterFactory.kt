/*
 * Kodein binding function that constructs a new PushNotificationsPresenter each time it is
 * invoked; the binding context argument is never used.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.PushNotificationsPresenter

object PushNotificationsPresenterFactory : (NoArgBindingKodein) -> PushNotificationsPresenter
{
    override fun invoke(p1: NoArgBindingKodein): PushNotificationsPresenter
    {
        return PushNotificationsPresenter()
    }
}
