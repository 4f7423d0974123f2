/*
 * Subclasses TypeReference to pin IPreferencesManager, the second dependency
 * SavedAddressPresenterProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

class SavedAddressPresenterRef2 : TypeReference<IPreferencesManager>()
