/*
 * Subclasses TypeReference to pin ISaveAddressDataBase, the first dependency
 * SavedAddressPresenterProvider resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase

class SavedAddressPresenterRef1 : TypeReference<ISaveAddressDataBase>()
