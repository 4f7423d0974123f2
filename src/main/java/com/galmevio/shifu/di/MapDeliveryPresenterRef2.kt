/*
 * Subclasses TypeReference to pin IThinkersAPI, the second dependency that
 * MapDeliveryPresenterProvider resolves, as a runtime-readable type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI

class MapDeliveryPresenterRef2 : TypeReference<IThinkersAPI>()
