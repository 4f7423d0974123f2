/*
 * Preserves the type IFirebaseDataApi for Kodein by subclassing TypeReference, with visibility
 * checks suppressed so that subclass compiles.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi

internal class IikoDataRepositoryTypeRef4 : TypeReference<IFirebaseDataApi>()
