/*
 * Type token for IFirebaseSettings, the seventh ordering-presenter argument.
 * SplashLoadingPresenterArg9 holds the same type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

class OrderingActivityPresenterArg7 : TypeReference<IFirebaseSettings>()
