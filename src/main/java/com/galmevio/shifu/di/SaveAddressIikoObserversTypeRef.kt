/*
 * Runtime type token for APIIikoObservers, so Kodein can resolve that class by type; the
 * suppressions permit subclassing TypeReference here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers

class SaveAddressIikoObserversTypeRef : TypeReference<APIIikoObservers>()
