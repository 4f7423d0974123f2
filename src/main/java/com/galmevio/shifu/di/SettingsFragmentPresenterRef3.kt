package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI

/**
 * Subclass keeps IPlaziusAPI available as a runtime generic type.
 */
class SettingsFragmentPresenterRef3 : TypeReference<IPlaziusAPI>()
