/*
 * Type token for Context, used by NotificationManagerProvider to fetch the Context binding from
 * Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.TypeReference

class NotificationManagerContextType : TypeReference<Context>()
