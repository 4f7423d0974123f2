/*
 * Kodein factory that resolves a Context through NotificationManagerContextType, requests
 * NOTIFICATION_SERVICE from it and casts the result to NotificationManager; a null service fails
 * that non-null cast.
 */
package com.galmevio.shifu.di

import android.app.NotificationManager
import android.content.Context
import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object NotificationManagerProvider : (NoArgBindingKodein) -> NotificationManager {
    override fun invoke(provider: NoArgBindingKodein): NotificationManager =
        (provider as KodeinAwareBase).kodein.Instance(NotificationManagerContextType()).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
