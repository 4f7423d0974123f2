/*
 * Type token capturing IPreferencesManager for resolution by Kodein at runtime; the file-level
 * suppressions allow this TypeReference subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

class SaveAddressPreferencesManagerTypeRef : TypeReference<IPreferencesManager>()
