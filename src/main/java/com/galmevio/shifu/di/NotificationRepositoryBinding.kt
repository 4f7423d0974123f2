/*
 * Builds a NotificationRepository whose single constructor argument Kodein resolves by inferred
 * type, so that type must be bound before this binding is retrieved.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.repository.impl.NotificationRepository

internal object NotificationRepositoryBinding : (NoArgBindingKodein) -> NotificationRepository {
    override fun invoke(singleton: NoArgBindingKodein): NotificationRepository {
        return NotificationRepository(singleton.instance())
    }
}
