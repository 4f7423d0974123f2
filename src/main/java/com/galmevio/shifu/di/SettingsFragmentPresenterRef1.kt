/*
 * Subclasses TypeReference to pin the concrete APIIikoObservers type, the first dependency
 * SettingsFragmentPresenterProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers

class SettingsFragmentPresenterRef1 : TypeReference<APIIikoObservers>()
