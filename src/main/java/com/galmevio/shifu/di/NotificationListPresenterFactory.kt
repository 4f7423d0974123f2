/*
 * Kodein binding function that creates a new NotificationListPresenter per invocation, injecting
 * the INotificationRepository bound in the container, looked up through its type token.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.NotificationListPresenter

object NotificationListPresenterFactory : (NoArgBindingKodein) -> NotificationListPresenter
{
    override fun invoke(provider: NoArgBindingKodein): NotificationListPresenter
    {
        return NotificationListPresenter(
                provider.kodein.Instance(NotificationListNotificationRepositoryTypeRef())
        )
    }
}
