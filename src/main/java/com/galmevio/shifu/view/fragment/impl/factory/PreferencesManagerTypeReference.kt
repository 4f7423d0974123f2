package com.galmevio.shifu.view.fragment.impl.factory

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

/**
 * Type token that lets Kodein resolve IPreferencesManager.
 */
class IPreferencesManagerTypeReference : TypeReference<IPreferencesManager>()
