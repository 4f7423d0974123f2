/*
 * Type token capturing ISaveAddressDataBase for Kodein lookups at runtime; the suppressions let
 * this TypeReference subclass compile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase

class SaveAddressDataBaseTypeRef : TypeReference<ISaveAddressDataBase>()
