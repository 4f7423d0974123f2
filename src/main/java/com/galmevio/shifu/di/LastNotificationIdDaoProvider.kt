/*
 * Kodein factory that casts its receiver to KodeinAwareBase, resolves AppDatabase through
 * LastNotificationIdDaoAppDatabaseType and returns its lastNotificationsDao; any other receiver
 * type fails the cast.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.data.room.dao.LastNotificationIdDao

internal object LastNotificationIdDaoProvider : (NoArgBindingKodein) -> LastNotificationIdDao {
    override fun invoke(provider: NoArgBindingKodein): LastNotificationIdDao =
        (provider as KodeinAwareBase).kodein.Instance(LastNotificationIdDaoAppDatabaseType()).lastNotificationsDao
}
