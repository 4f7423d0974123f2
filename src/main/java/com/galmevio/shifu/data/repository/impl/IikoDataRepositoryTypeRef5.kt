/*
 * Kodein TypeReference subclass carrying IPreferencesManager as its generic type; the file-level
 * suppressions let it extend TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

internal class IikoDataRepositoryTypeRef5 : TypeReference<IPreferencesManager>()
