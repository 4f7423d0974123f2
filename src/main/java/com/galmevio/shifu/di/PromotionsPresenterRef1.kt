/*
 * Subclasses TypeReference to pin IPreferencesManager, the first dependency
 * PromotionsPresenterProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

class PromotionsPresenterRef1 : TypeReference<IPreferencesManager>()
