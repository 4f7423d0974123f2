/*
 * Captures IPreferencesManager as a Kodein TypeReference subclass, keeping the generic type at
 * runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

class MyOrdersPresenterArg2 : TypeReference<IPreferencesManager>()
