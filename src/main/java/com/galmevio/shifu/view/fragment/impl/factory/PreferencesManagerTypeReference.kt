/*
 * Type token letting LanguagesFragment fetch IPreferencesManager from Kodein by its full generic
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.view.fragment.impl.factory

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

class IPreferencesManagerTypeReference : TypeReference<IPreferencesManager>()
