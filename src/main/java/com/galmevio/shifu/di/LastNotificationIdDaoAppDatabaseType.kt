/*
 * Type token for AppDatabase that LastNotificationIdDaoProvider uses to resolve the database from
 * Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.room.AppDatabase

class LastNotificationIdDaoAppDatabaseType : TypeReference<AppDatabase>()
