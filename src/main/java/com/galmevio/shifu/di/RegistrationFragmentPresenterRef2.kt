package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

/**
 * Subclass keeps IPreferencesManager available as a runtime generic type.
 */
class RegistrationFragmentPresenterRef2 : TypeReference<IPreferencesManager>()
