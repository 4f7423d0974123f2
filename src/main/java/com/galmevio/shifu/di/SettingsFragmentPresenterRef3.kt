/*
 * Subclasses TypeReference to pin IPlaziusAPI, the third dependency
 * SettingsFragmentPresenterProvider resolves, as a runtime-readable type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI

class SettingsFragmentPresenterRef3 : TypeReference<IPlaziusAPI>()
