/*
 * Holds APIIikoInterface as a Kodein TypeReference subclass so the type survives erasure; the
 * suppressions allow extending TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.repository.impl

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface

internal class IikoDataRepositoryTypeRef3 : TypeReference<APIIikoInterface>()
