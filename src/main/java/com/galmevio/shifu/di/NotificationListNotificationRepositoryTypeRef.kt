/*
 * Type token for INotificationRepository, letting Kodein resolve the interface at runtime; the
 * suppressions allow subclassing TypeReference from this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.repository.INotificationRepository

class NotificationListNotificationRepositoryTypeRef : TypeReference<INotificationRepository>()
